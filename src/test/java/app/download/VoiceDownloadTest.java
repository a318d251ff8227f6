package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.dorvinia.cylavik.voicedownload.model.Download;
import com.dorvinia.cylavik.voicedownload.service.DownloadService;
import com.talletra.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The voice download service, bound as a client binds it: a voice file queued on it is downloaded
 * from the server stand-in, resumed with a Range request after the server cuts the first download,
 * and reported done; an MP3 queued after it, whose ID3 tag (cover art) runs past the first
 * 4096-byte chunk, is kept whole.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceDownloadTest {
    private static final String DOWNLOADER = "com.dorvinia.cylavik.voicedownload.IDownloader";

    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void queuedVoiceFileIsResumedAfterACutAndReportedDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] voice = new byte[20000];
        new Random(15).nextBytes(voice);
        voice[0] = (byte) 0xFF; // an ADTS frame header starts the AAC file
        voice[1] = (byte) 0xF1;
        String url = local.server.putFile("voice15.aac", voice);
        local.server.cutFileDownloads(1);
        // served as application/octet-stream: a 6000-byte ID3 tag (size bytes 00 00 2E 70), then
        // the MPEG frames
        byte[] song = new byte[12000];
        new Random(16).nextBytes(song);
        Arrays.fill(song, 0, 6010, (byte) 0);
        System.arraycopy(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0x2E, 0x70}, 0, song, 0, 10);
        song[6010] = (byte) 0xFF;
        song[6011] = (byte) 0xFB;
        String songUrl = local.server.putFile("song16.mp3", song);

        Intent bind = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(bind));
        IBinder[] service = new IBinder[1];
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new CopyOnWriteArrayList<>();
        DownloaderCallback.DownloaderCallbackStub callback = new DownloaderCallback.DownloaderCallbackStub() {
            {
                attachInterface(this, "com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onStateChanged(int failed) {
                events.add("failed " + failed);
            }

            @Override
            public void onListChanged() {
                events.add("finished");
            }

            @Override
            public void onDownloadUpdated(Download download, int left) {
                events.add("started " + download.name);
            }

            @Override
            public void onProgress(String name, float bps, int cur, int size, int left) {
            }

            @Override
            public void onErrorOccurred(int succeeded) {
                events.add("succeeded " + succeeded);
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DOWNLOADER);
        data.writeStrongBinder(callback);
        service[0].transact(10, data, Parcel.obtain(), 0);

        File file = new File(app.getCacheDir(), "voice/voice15.aac");
        queue(service[0], 15, "voice15", url, file);
        File songFile = new File(app.getCacheDir(), "voice/song16.mp3");
        queue(service[0], 16, "song16", songUrl, songFile);

        for (int i = 0; i < 400 && !events.contains("finished"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, local.server.fileDownloadsCut());
        assertEquals(3, local.server.fileRequests().size());
        assertArrayEquals(voice, Files.readAllBytes(file.toPath()));
        assertArrayEquals(song, Files.readAllBytes(songFile.toPath()));
        assertEquals(List.of("started voice15", "started song16", "succeeded 2", "finished"), events);
    }

    /** Queues a download on the service (transaction 2), as a client queues one. */
    private static void queue(IBinder service, int programId, String name, String url, File file) throws Exception {
        Download download = new Download();
        download.programId = programId;
        download.name = name;
        download.realDownloadUrl = url;
        download.fakeDownloadUrl = url;
        download.downloadPath = file.getPath();
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DOWNLOADER);
        data.writeInt(1);
        download.writeToParcel(data, 0);
        service.transact(2, data, Parcel.obtain(), 0);
    }
}
