/*
 * Receives downloader transactions on the binder and dispatches them by code to queue, pause,
 * status, host and callback operations. Every handler reads its arguments in the order the caller
 * wrote them and acts on the DownloadService.DownloadManager this object must be. Mutations of
 * pendingDownloads, removedProgramIds and the pause fields happen while holding the manager's
 * monitor, and each call ends by writing a no-exception marker and any result into the reply.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.download.connect.DisconnectThread;
import app.log.Logger;
import app.net.cdn.CdnProfileUtils;
import com.dorvinia.cylavik.voicedownload.DownloadingData;
import com.dorvinia.cylavik.voicedownload.model.Download;
import com.dorvinia.cylavik.voicedownload.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binder side of the downloader interface; transactions are handled by the
 * download service's binder.
 */
public abstract class DownloaderStub extends Binder implements IInterface {
	/**
	 * Construct a new DownloaderStub object.
	 */
	public DownloaderStub() {
		// Registering this under the descriptor lets same-process callers get this object back
		// from queryLocalInterface instead of a proxy.
		this.attachInterface(this, "com.dorvinia.cylavik.voicedownload.IDownloader");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		// Codes 1 to 10 are the wire protocol shared with callers, so renumbering breaks them.
		// Each case casts this to DownloadService.DownloadManager, so only that subclass can
		// serve them.
		switch (code) {
		// Answers the interface query with the descriptor so a caller can check which interface it
		// reached.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("com.dorvinia.cylavik.voicedownload.IDownloader");
			return true;
		}

		case 1: {
			// Each case first checks that the caller wrote this descriptor token, and
			// enforceInterface throws on a mismatch.
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			((DownloadService.DownloadManager) this).startDownload();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			Download download;
			// A nonzero int before the payload marks a parceled Download, matching how parcelables
			// are written by the sender.
			if (0 != data.readInt()) {
				download = Download.CREATOR.createFromParcel(data);
			} else {
				download = null;
			}
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			// Locking the manager keeps the duplicate check and the add atomic with respect to
			// other synchronized handlers.
			synchronized (binder) {
				Logger.debug("dev add download");
				Iterator<Download> iterator = binder.pendingDownloads.iterator();
				// Scans the queue for the same programId; a match leaves everything unchanged, and
				// reaching the end appends, clears the removed mark and starts downloading. With
				// queued ids 5 and 7, adding 7 stops at the second entry, while adding 9 makes the
				// queue 5, 7, 9.
				while (true) {
					if (!iterator.hasNext()) {
						Logger.debugf("dev befroe add download size = %s download.name=%s", binder.pendingDownloads.size(),
								download.name);
						binder.pendingDownloads.add(download);
						Logger.debugf("dev after add download size = %s  download.name=%s", binder.pendingDownloads.size(),
								download.name);
						if (binder.removedProgramIds.contains(download.programId)) {
							binder.removedProgramIds.remove(download.programId);
						}
						binder.startDownload();
						break;
					}
					Download queued = iterator.next();
					Logger.debugf("dev add download download.name=%s", queued.name);
					if (queued.programId == download.programId) {
						Logger.debugf("dev add download the same id download.name=%s", queued.name);
						break;
					}
				}
			}
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			Download download;
			if (0 != data.readInt()) {
				download = Download.CREATOR.createFromParcel(data);
			} else {
				download = null;
			}
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			synchronized (binder) {
				// Removes at most the first queued entry with a matching programId; -1 means none
				// matched.
				int index = -1;
				for (int i = 0; i < binder.pendingDownloads.size(); i++) {
					if (binder.pendingDownloads.get(i).programId == download.programId) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					Logger.infof("dev remove download index = %s download.name=%s", index, download.name);
					binder.pendingDownloads.remove(index);
				}
				// The active download is reset only when its programId matches the removed one,
				// even if no queued entry matched.
				if (binder.d != null && download != null
						&& binder.d.programId == download.programId) {
					binder.resetDownload();
				}
				Logger.debug("dev current download siZe = %s " + binder.pendingDownloads.size());
			}
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			long _arg0;
			_arg0 = data.readLong();
			boolean _arg1;
			// The boolean arrives as an int, where any nonzero value means true.
			_arg1 = (0 != data.readInt());
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			synchronized (binder) {
				// A pause request for any id other than currentProgramId is ignored without error.
				// On a match, the flags are set and the report is sent before DisconnectThread is
				// started on a separate thread.
				if (binder.currentProgramId == _arg0) {
					binder.paused = true;
					DownloadRdsReporter.report(binder.d, "mPaused", null, null);
					binder.manualPause = _arg1;
					new DisconnectThread(binder).start();
				}
			}
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			long _arg0;
			_arg0 = data.readLong();
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			DownloadingData _result = new DownloadingData();
			// Sizes, speed and canNext are filled only for the current program; for any other id
			// the reply carries only the current programId.
			if (_arg0 == binder.currentProgramId) {
				_result.currentSize = binder.downloadedBytes;
				int totalSize = binder.totalBytes;
				// The size is overwritten only when a positive total is known.
				if (totalSize > 0 && totalSize != _result.size) {
					_result.size = totalSize;
				}
				// Speed is bytes per millisecond as a float: 50000 bytes over 2000 ms gives 25.0.
				// An elapsed time of 0 gives Infinity, or NaN with 0 bytes, instead of an
				// exception.
				_result.speed = binder.bytesSinceRefresh * 1.0F / (System.currentTimeMillis() - binder.startTime);
				_result.canNext = !binder.paused;
			}
			_result.programId = binder.currentProgramId;
			reply.writeNoException();
			// The 1 marks a non-null result parcel for the caller to unpack.
			reply.writeInt(1);
			_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			return true;
		}
		case 6: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			boolean _result = ((DownloadService.DownloadManager) this).paused;
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 7: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			DownloadService.DownloadManager.DownloadThread thread = binder.mDownloadThread;
			boolean noTaskRunning;
			// noTaskRunning is false only when a thread exists and its alive field is false; a
			// null thread or alive true makes it true.
			if (thread != null && !thread.alive) {
				noTaskRunning = false;
			} else {
				noTaskRunning = true;
			}
			boolean threadMissing;
			if (binder.mDownloadThread == null) {
				threadMissing = true;
			} else {
				threadMissing = false;
			}
			if (threadMissing) {
				Logger.debug("thread == null");
			} else {
				Logger.debugf("dev mDownloadThread.isDone() = %s isHasNoTaskRunning = %s  thread = %s",
						binder.mDownloadThread.alive, noTaskRunning, threadMissing);
			}
			// Returns 1 only when noTaskRunning holds and the queue is empty. For example, a null
			// thread with an empty queue gives 1, and a thread whose alive field is false gives 0.
			int _result = noTaskRunning && binder.pendingDownloads.isEmpty() ? 1 : 0;
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 8: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			String _arg0;
			_arg0 = data.readString();
			ArrayList<String> _arg1;
			_arg1 = data.createStringArrayList();
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			// The hosts are saved before resetDownload runs on the manager.
			CdnProfileUtils.saveHosts(_arg0, _arg1);
			binder.resetDownload();
			reply.writeNoException();
			return true;
		}
		case 9: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			String _arg0;
			_arg0 = data.readString();
			ArrayList<String> _arg1;
			_arg1 = data.createStringArrayList();
			DownloadService.DownloadManager binder = (DownloadService.DownloadManager) this;
			CdnProfileUtils.savePicHosts(_arg0, _arg1);
			binder.resetDownload();
			reply.writeNoException();
			return true;
		}
		case 10: {
			data.enforceInterface("com.dorvinia.cylavik.voicedownload.IDownloader");
			DownloaderCallback _arg0;
			// A null binder gives a null callback to setCallback; otherwise it is the local object
			// or a proxy, as chosen by asInterface.
			_arg0 = DownloaderCallback.DownloaderCallbackStub.asInterface(data.readStrongBinder());
			((DownloadService.DownloadManager) this).setCallback(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		// Any other code goes to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
