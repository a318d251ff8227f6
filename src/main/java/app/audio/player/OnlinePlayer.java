/*
 * Streams a remote audio file by downloading it into a temp file and playing that file while it
 * fills. prepare checks free space, creates the temp file, submits a ranged download through
 * HttpEngine and starts this object's own thread. run then polls the state every 100 or 500 ms: it
 * calls initPlayer once enough bytes lie ahead of the play position, and it pauses into state 5
 * when that lead runs short. Play times and byte offsets are converted through headerSize,
 * totalSize and duration, so seeks, buffer checks and download restart offsets all rely on
 * readHeaderSize having found where the audio data starts. The static runLock and seekLock are
 * shared by every instance, and release takes the rangeListener lock so that no task can be
 * submitted after it.
 */
package app.audio.player;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import app.audio.player.AudioCache.BufferRange;
import d.b.b.a.http.Callback;
import d.b.b.a.http.HttpEngine;
import d.b.b.a.http.HttpRequest;
import app.media.audio.player.http.task.TaskListener;
import app.log.Logger;
import app.util.AppContext;
import app.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class OnlinePlayer extends DelayedPlayer implements TaskListener {
    /**
     * Shared by all instances. run holds it for its whole loop except inside wait, so
     * setController, which also takes it, proceeds only while that loop is waiting.
     */
    public static final Object runLock;
    /**
     * Also static; it serializes seekTo with the isPaused check in run, so the loop never reads a
     * half-updated seek position and buffer start.
     */
    public static final Object seekLock;

    /**
     * Byte count that bytesForSeconds falls back to when it computes none. run adds 65536 each
     * time initPlayer asks for more data, so with an unknown duration the first retry needs 131072
     * bytes.
     */
    public int bufferSize;
    /**
     * Play time, in the units of duration, that must be buffered ahead of the play position.
     * setController adds 2000 after each early completion, so 2000 becomes 4000 after the first
     * stall.
     */
    public int canPlayTime;
    /**
     * Last known play position; initPlayer compares a pending seek in sessionId against it.
     */
    public long currentTimePos;
    public long duration;

    /**
     * Byte offset where audio data starts, as found by readHeaderSize; it stays 0 until known or
     * when the format is not recognized.
     */
    public long headerSize;
    /**
     * Byte offset at which each new download task starts; seekTo moves it.
     */
    public long startBufferPos;
    public long totalSize;

    // end of the byte range that is being downloaded
    public long rangeEndPos;
    /**
     * -1 means no download task is registered with the submitter.
     */
    public int taskId;
    public NetworkAlert networkAlert;
    /**
     * End offset of buffered data, compared with the byte offset of the play position to choose
     * between playing and buffering.
     */
    public long bufferedPos;
    public boolean running;
    public boolean isPreload;
    public boolean stopped;
    /**
     * Raised only by the first play call, so it never exceeds 1.
     */
    public int playCount;
    /**
     * Counts the pauses run makes when the buffered lead runs short.
     */
    public int pauseCount;
    public String playUrl;
    public boolean downloadComplete;
    public HttpRequest request;
    public Callback rangeListener;
    public int stateCode;
    public String downloadUrl;
    public File tempFile;
    public RandomAccessFile tempStream;
    /**
     * Passed unchanged into every HttpRequest that sendRequest builds.
     */
    public int rangeFlag;
    /**
     * True once mediaPlayer has been prepared from the temp file; setController clears it to make
     * initPlayer prepare again.
     */
    public boolean initialized;
    /**
     * Pauses the download once a share of the file is buffered (see RangeDownloadListener); for a
     * preloading player, whose task PlayerManager resumes when it takes the player over.
     */
    public boolean bufferLimitEnabled;


    /**
     * url goes to the superclass and is used as the request tag and as the payload of error
     * events, while downloadUrl is both what gets fetched and the AudioCache key. running starts
     * true so the loop spins once prepare starts the thread.
     */
    public OnlinePlayer(Context context, String url, String downloadUrl, int sessionId, PlayerCallback callback, int priority, boolean preload, int flag) {
        super(context, url, downloadUrl, sessionId, priority, callback);
        this.bufferSize = 65536;
        this.canPlayTime = 2000;
        this.currentTimePos = 0;
        this.taskId = -1;
        this.isPreload = false;
        this.stopped = false;
        this.initialized = false;

        this.downloadUrl = downloadUrl;
        // downloadUrl serves both as the download URL and as the key for the temp file and AudioCache
        // records.
        this.playUrl = downloadUrl;
        this.pauseCount = 0;
        this.playCount = 0;
        this.rangeFlag = flag;
        this.rangeListener = new RangeDownloadListener(this);
        this.running = true;
        this.playCount = 0;
        this.isPreload = false;
    }

    static {
        runLock = new Object();
        seekLock = new Object();
    }

    /**
     * Suspends the player's task in the submitter but, unlike removeTask, leaves taskId set.
     */
    public static void pauseTask(OnlinePlayer player) {
        if (player.taskId != -1) {
            HttpEngine.getInstance().submitter.pauseTask(player.taskId);
        }
    }

    @Override
    public boolean prepare() {
        // Each prepare starts from an incomplete download, and state 4 is one of the states run
        // treats as waiting for data.
        this.downloadComplete = false;
        setState(4);
        String tempFilePath = AudioCache.getTempFilePath(this.downloadUrl);
        Logger.info("tempFile = %s", tempFilePath);
        this.tempFile = new File(tempFilePath);
        File f = this.tempFile.getParentFile();
        if (!f.exists()) {
            f.mkdirs();
        }

        try {
            // Free space on external storage is measured in GB; a value that formats to 0.00,
            // under roughly 5 MB, fails prepare with event (2, 1).
            String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(externalStorageDirectory);
            long blockSize = (long) statFs.getBlockSize();
            long availableBlocks = (long) statFs.getAvailableBlocks();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
            // Forcing '.' lets Double.valueOf parse the formatted text in locales whose decimal
            // separator is a comma.
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            // free space in GB, rounded to two decimals
            if (Double.valueOf(decimalFormat.format(availableBlocks * blockSize / 1024.0d / 1024.0d / 1024.0d)).doubleValue() == 0.0d) {
                notifyListener(2, 1, this.url);
                return false;
            }
            // An existing temp file is kept with its bytes; only a newly created one is registered
            // through AudioCache.preallocate.
            if (!this.tempFile.exists()) {
                this.tempFile.createNewFile();
                AudioCache.preallocate(this.downloadUrl, Long.MAX_VALUE);
            }

        } catch (IOException e) {

            Logger.exception(e, "OnLinePlayer");

            // Failure to create the file reports event (2, 6).
            notifyListener(2, 6, this.url);
            return false;
        }

        System.currentTimeMillis();
        // The download is submitted before the thread starts, so data may already be arriving when
        // run first checks the buffer.
        sendRequest();
        try {
            // A Thread can be started only once; if this one has already run and ended, start
            // throws and prepare returns false.
            if (!isAlive()) {
                start();
            }
            return true;
        } catch (IllegalThreadStateException illegalThreadStateException) {

            Logger.exception(illegalThreadStateException, "OnLinePlayer");
            return false;
        }
    }

    /**
     * A reading of 0 replaces the stored position only when loop is true, so seekTo can record a
     * seek to the start while run's polling never overwrites a known position with 0. Errors leave
     * the old value.
     */
    public final void updateCurrentPos(boolean loop) {
        synchronized (this) {
            try {
                long currentPosition = getPlaybackPosition();
                if (loop || currentPosition != 0) {
                    this.currentTimePos = currentPosition;
                }
            } catch (Exception er) {
            }

        }
    }

    @Override
    public void notifyListener(int msg, int errCode, Object obj) {

        // Events are dropped once stopped is set or when there is no callback; otherwise they
        // reach the callback as a PlaybackManager.
        if (!this.stopped && this.callback != null) {
            ((PlaybackManager) this.callback).onPlayerEvent(msg, errCode, obj);
        }
    }

    @Override
    public boolean isActive() {
        // States 0, 4 and 5: started by begin or initPlayer, set by prepare, or waiting for data.
        int state2 = this.state;
        return state2 == 0 || state2 == 4 || state2 == 5;
    }

    @Override
    public void setController(PlaybackController controller) {
        Logger.verbose("OnLinePlayer onCompletionLogic");
        synchronized (runLock) {

            // Runs on completion. When the end comes more than 2000 before duration, or duration
            // is unknown, the player is taken to have run out of data. With duration 300000, a
            // completion at 150000 takes this branch, while one at 299000 counts as the real end.
            if (this.duration <= 0 || this.currentTimePos + 2000 < this.duration) {
                this.sessionId = (int) this.currentTimePos;
                this.canPlayTime += 2000;
                // If enough data is already buffered, the stream is closed and initialized is
                // cleared, so run's next initPlayer prepares again on the longer file and seeks
                // back to sessionId. Otherwise the download restarts if no live task exists.
                boolean doplay = isPaused();
                Logger.debug("OnLinePlayer first piece on completion involked doplay = %s, canPlayTime = %s, taskId = %s", Boolean.valueOf(doplay), Integer.valueOf(this.canPlayTime), Integer.valueOf(this.taskId));
                controller.pause();
                setState(5);
                if (doplay) {

                    this.initialized = false;
                    if (this.tempStream != null) {
                        try {
                            this.tempStream.close();
                        } catch (IOException e) {
                        }
                        this.tempStream = null;
                    }
                } else if (this.taskId != -1) {
                    if (!HttpEngine.getInstance().submitter.containsTask(this.taskId)) {
                        sendRequest();
                    }
                } else {
                    sendRequest();
                }
            } else {
                // Real end: the position snaps to duration and event (1, 0) is sent.
                this.currentTimePos = this.duration;
                notifyListener(1, 0, null);
            }
        }
    }

    @Override
    public void begin() {
        // Does nothing without mediaPlayer. Before the player is ready (released false), it waits
        // in state 5 and makes sure a download runs, reporting (2, 2) when there is no network.
        // Once ready, it starts at once if enough data is buffered and otherwise waits for data.
        if (this.mediaPlayer != null) {
            if (!this.released) {
                setState(5);
                if (!NetworkUtils.isNetworkAvailable(AppContext.context)) {
                    notifyListener(2, 2, this.url);
                } else if (this.taskId == -1 || !HttpEngine.getInstance().submitter.containsTask(this.taskId)) {
                    sendRequest();
                }
            } else if (isPaused()) {
                this.mediaPlayer.startPlayer();
                setState(0);
            } else {
                setState(5);
                if (this.taskId == -1 || !HttpEngine.getInstance().submitter.containsTask(this.taskId)) {
                    sendRequest();
                }
            }
        }
    }

    @Override
    public void release() {

        Logger.warn("OnlinePlayer release");
        // This is the same lock sendRequest submits under, so clearing running and dropping the
        // task cannot interleave with a new submission.
        synchronized (this.rangeListener) {
            this.running = false;
            removeTask();
        }
        setState(2);
        if (this.mediaPlayer != null) {
            synchronized (this) {
                try {
                    if (this.mediaPlayer != null) {
                        // stopPlayer runs only if the player was prepared; releasePlayer runs in
                        // either case.
                        if (this.initialized) {
                            this.mediaPlayer.stopPlayer();
                        }
                        this.mediaPlayer.releasePlayer();
                        this.mediaPlayer = null;
                    }
                } catch (Exception e) {

                    Logger.exception(e, "OnLinePlayer");
                }
            }
        }
        if (this.tempStream != null) {
            try {
                this.tempStream.close();
            } catch (IOException ex) {
                Logger.exception(ex, "OnLinePlayer");
            }
            this.tempStream = null;
        }
        // Positions are zeroed so a later prepare starts from the file beginning.
        this.duration = 0;
        this.sessionId = 0;
        this.bufferedPos = 0;
        this.rangeEndPos = 0;
        try {
            if (this.tempStream != null) {
                this.tempStream.close();
                this.tempStream = null;
            }
            // The temp file is deleted only after a complete download, and only if AudioCache still
            // resolves a path.
            if (this.tempFile != null && this.downloadComplete) {
                String tempFilePath = AudioCache.getExistingTempPath(this.downloadUrl);
                if (tempFilePath != null) {

                    File file = new File(tempFilePath);
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ex) {

                        Logger.exception(ex, "OnLinePlayer");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        this.tempFile = null;
    }

    @Override
    public void play() {
        // Acts only on a ready player that is not stopped. With enough data it hands over to
        // stopDelayed; otherwise it makes sure a download task exists.
        if (this.mediaPlayer != null && this.released && !this.stopped) {
            boolean paused = isPaused();
            if (paused) {
                stopDelayed(paused);
            } else if (this.taskId != -1) {
                if (!HttpEngine.getInstance().submitter.containsTask(this.taskId)) {
                    sendRequest();
                }
            } else {
                sendRequest();
            }
            if (this.playCount == 0) {
                System.currentTimeMillis();
                this.playCount++;
            }
        }
    }

    /**
     * Formats bytes begin to end-1 as lowercase, unpadded hex with a trailing comma, e.g. 0x00 and
     * 0x1A give "[0,1a,]".
     */
    public final String toHexString(byte[] buffer, int begin, int end) {
        StringBuilder buf = new StringBuilder("[");
        for (int i = begin; i < end; i++) {
            buf.append(Integer.toHexString(buffer[i] & 0xFF) + ",");
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Finds where audio data begins in the temp file. Returns -1006 without an open stream, 1 when
     * more data must arrive first, 0 when headerSize is known or the format is not recognized, and
     * -1007 on a read error.
     */
    public final int readHeaderSize() {

        int flag = 0;
        if (this.tempStream == null) {
            return -1006;
        }
        // The format checks below read at most these first 10 bytes.
        if (!this.downloadComplete && this.bufferedPos < 10) {
            return 1;
        }
        if (this.headerSize > 0) {
            return 0;
        }
        try {
            byte[] buffer = new byte[10];
            long header = 0;
            this.tempStream.seek(0);
            this.tempStream.read(buffer);
            // MP4: walk the boxes until "mdat"; ID3: synchsafe tag size
            if (buffer[4] == 'f' && buffer[5] == 't' && buffer[6] == 'y' && buffer[7] == 'p') {
                // This is the big-endian size of the first box. After seek(8) the pointer sits 8
                // bytes into a box, so pointer + size - 8 is the start of the next box.
                header = (long) (((buffer[0] & 255) << 24) | ((buffer[1] & 255) << 16) | ((buffer[2] & 255) << 8) | (buffer[3] & 255));
                this.tempStream.seek(8);
                while (true) {
                    // Stops with 1 when the next box header lies past the buffered end; headerSize
                    // stays unset, so a later call retries.
                    if (!this.downloadComplete && this.tempStream.getFilePointer() + header > this.bufferedPos) {
                        flag = 1;
                        break;
                    }
                    // Example: an ftyp of size 32 leads to a seek to 32; reading its header leaves
                    // the pointer at 40. A moov of 5000 then leads to a seek to 5032, where mdat
                    // is read, so headerSize becomes 5032, the start of the mdat box.
                    this.tempStream.seek((this.tempStream.getFilePointer() + header) - 8);
                    this.tempStream.read(buffer, 0, 8);
                    header = (long) (((buffer[0] & 255) << 24) | ((buffer[1] & 255) << 16) | ((buffer[2] & 255) << 8) | (buffer[3] & 255));
                    Logger.info("buffer = %s(%s), header = %s, filePointer = %s, curBufferedPos = %s", new String(buffer, 0, 8), toHexString(buffer, 0, 8), header, this.tempStream.getFilePointer(), this.bufferedPos);
                    if (buffer[4] == 'm' && buffer[5] == 'd' && buffer[6] == 'a' && buffer[7] == 't') {
                        break;
                    }
                }
                if (flag != 1) {
                    this.headerSize = this.tempStream.getFilePointer() - 8;
                }
            } else if (buffer[0] == 73 && buffer[1] == 68 && buffer[2] == 51) {
                // An ID3v2 tag size sits in bytes 6 to 9 as 7-bit groups, plus the 10-byte tag
                // header: bytes 0,0,2,1 give 2*128+1+10 = 267.
                this.headerSize = (long) ((buffer[6] << 21) + (buffer[7] << 14) + (buffer[8] << 7) + buffer[9]) + 10;
            } else if ((buffer[0] == 73 && buffer[1] == 68 && buffer[2] == 51) || (buffer[0] == -1 && (buffer[1] & 6) != 0)) {
            }
        } catch (Exception e) {
            Logger.error(e);
            flag = -1007;
        }
        Logger.info("[readHeaderSize] initPlayer headSize = %s", Long.valueOf(this.headerSize));
        return flag;
    }

    /**
     * Maps a play time to an offset within the audio data, in proportion to totalSize minus
     * headerSize, and returns 0 while duration or payload size is unknown. With totalSize 3010000,
     * headerSize 10000 and duration 300000, a time of 60000 maps to 600000.
     */
    public final long timeToBytes(long ms) {
        if (this.duration <= 0 || this.totalSize <= this.headerSize) {
            return 0;
        }
        return (ms * (this.totalSize - this.headerSize)) / this.duration;
    }

    /**
     * Gives the bytes covering s of play time at the same rate; 2000 gives 20000 with the numbers
     * above. Falls back to bufferSize when the result is not positive, e.g. before duration is
     * known.
     */
    public final long bytesForSeconds(int s) {
        long bytes;
        if (this.duration > 0) {
            bytes = (((long) s) * (this.totalSize - this.headerSize)) / this.duration;
        } else {
            bytes = 0;
        }
        return bytes <= 0 ? (long) this.bufferSize : bytes;

    }

    @Override
    public long getCurrentPosition() {
        return this.currentTimePos;
    }

    @Override
    public long getBufferPosition() {
        // Once the download is complete, the whole file counts as buffered.
        return this.downloadComplete ? this.totalSize : this.bufferedPos;
    }

    @Override
    public long getBufferedDuration() {
        return this.totalSize;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public boolean isPaused() {
        // Returns true when the download is complete, when more than canPlayTime's worth of bytes
        // lies between the play offset and bufferedPos, or when a set rangeEndPos is at or before
        // the play offset. Example: play offset 610000 and bufferedPos 625000 leave 15000 ≤ 20000,
        // so the result is false.
        boolean result = true;
        if (!this.downloadComplete) {
            long readPos = this.headerSize + timeToBytes(this.currentTimePos);
            long j = this.bufferedPos - readPos;
            long bytesForSeconds = bytesForSeconds(this.canPlayTime);
            if ((this.rangeEndPos <= 0 || this.rangeEndPos > readPos) && j <= bytesForSeconds) {
                result = false;
            }
        }
        return result;

    }

    @Override
    public void pause() {
        // With a player, the state becomes 1, the media pauses only if it was prepared, and the
        // download task is dropped; without one, the state becomes 2.
        if (this.mediaPlayer != null) {
            setState(1);
            if (this.released) {
                this.mediaPlayer.pause();
            }
            removeTask();
            return;
        }
        setState(2);
    }

    @Override
    public void resumePlayback() {
        if (this.mediaPlayer != null) {
            setState(0);
        }
    }

    @Override
    public boolean checkBufferRange(long start, long end) {
        if (this.downloadComplete) {
            return true;
        }
        // Both times become file offsets. The span counts as buffered only if the AudioCache range
        // holding the start offset reaches past the end offset.
        long startBytes = this.headerSize + timeToBytes(start);
        long endBytes = this.headerSize + timeToBytes(end);
        Logger.getLogger("SplitDownload").debug("isBufferedFinished() startTimePos = %s, endTimepos = %s and mapping startTimeSizePos = %s, endTimeSizePos = %s", new Object[]{Long.valueOf(start), Long.valueOf(end), Long.valueOf(startBytes), Long.valueOf(endBytes)});
        // With no recorded range holding the start offset, the span is treated as not buffered.
        BufferRange range = AudioCache.findRange(this.downloadUrl, startBytes);
        if (range == null) {
            return false;
        }
        Logger.getLogger("SplitDownload").debug("isBufferedFinished range = %s", new Object[]{range.toString()});
        return range.end > endBytes;
    }

    /**
     * Opens the temp file and prepares mediaPlayer on it. Returns 0 when ready, 1 when run must
     * wait for more data, -1 without a player, and -1006, -1007, -1008 or -2 on failures; run maps
     * each of these codes.
     */
    public final int initPlayer() {
        int errCode;

        if (this.mediaPlayer == null) {
            errCode = -1;
        } else if (this.mediaPlayer.checkPlaying()) {
            this.initialized = true;
            this.released = true;
            if (this.state != 0) {
                setState(0);
            }
            return 0;
        } else {
            try {
                if (this.tempStream == null) {
                    // The stream is opened lazily and kept for later header reads; failure leaves
                    // it null, which yields -1006.
                    this.tempStream = new RandomAccessFile(this.tempFile, "rw");
                }
            } catch (Exception e) {
                Logger.exception(e, "OnLinePlayer FILE NOT FOUND");
            }
            try {
                if (this.tempStream == null) {
                    errCode = -1006;
                } else {
                    if (!this.initialized) {
                        this.mediaPlayer.resetPlayer();
                        errCode = readHeaderSize();
                        this.tempStream.seek(0);
                        if (errCode == 0) {
                            Logger.info("initPlayer totalSize = %s, fileLength = %s, curBufferedPos = %s, headerSize = %s", Long.valueOf(this.totalSize), Long.valueOf(this.tempStream.length()), Long.valueOf(this.bufferedPos), Long.valueOf(this.headerSize));
                            // A known totalSize is applied to the file length so the player sees
                            // the full size while parts are still missing; otherwise the current
                            // file length becomes the size.
                            if (this.totalSize <= 0) {
                                this.totalSize = this.tempStream.length();
                            } else {
                                this.tempStream.setLength(this.totalSize);
                            }
                            // With nothing past the header yet, initPlayer waits for data.
                            if (this.bufferedPos <= this.headerSize && !this.downloadComplete) {
                                errCode = 1;
                            } else {
                                try {
                                    this.mediaPlayer.setSource(this.tempFile.getAbsolutePath(), this.totalSize);
                                    this.mediaPlayer.prepareMedia();
                                    this.mediaPlayer.setSpeed(this.speed);
                                } catch (IOException e2) {
                                    Logger.error(e2);
                                    AudioCache.deleteCache(this.downloadUrl);
                                    notifyListener(2, 5, this.url);
                                    throw e2;
                                }
                                this.duration = this.mediaPlayer.queryDuration();
                                this.initialized = true;
                            }
                        }
                    } else {
                        errCode = 0;
                    }
                    if (this.initialized) {
                        Logger.info("initPlayer seekTo = %s, curTimePos = %s", Integer.valueOf(this.sessionId), Long.valueOf(this.currentTimePos));
                        this.released = true;
                        // sessionId holds a pending seek target. Without one, a fresh start still
                        // needs canPlayTime's worth of bytes past the header.
                        if (this.sessionId <= 0) {
                            long canPlaySize = bytesForSeconds(this.canPlayTime);
                            Logger.info("canPlaySize = %s, curBufferedPos = %s", Long.valueOf(canPlaySize), Long.valueOf(this.bufferedPos));
                            if (!this.downloadComplete && this.bufferedPos - this.headerSize < canPlaySize) {
                                errCode = 1;
                            }
                        } else if (this.sessionId == this.currentTimePos) {
                            this.mediaPlayer.seekTo(this.sessionId);
                            this.sessionId = 0;
                        } else {
                            seekTo(this.sessionId);
                            errCode = 1;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e, "OnLinePlayer initPlayer");
                String msg = e.getMessage();
                // run reports -2 as disk event (2, 1) instead of the code itself.
                if (msg == null || !msg.contains("No space left on device")) {
                    errCode = -1008;
                } else {
                    errCode = -2;
                }
            }
        }
        Logger.info("initPlayer return flag = %s", errCode);
        return errCode;
    }

    /**
     * Once taskId is -1, repeated calls do nothing.
     */
    public final void removeTask() {
        if (this.taskId != -1) {
            Logger.info("%s remove the taskid = %s tag = %s", this.isPreload ? "Preload" : "Play", Integer.valueOf(this.taskId), this.url);
            HttpEngine.getInstance().submitter.removeTask(this.taskId);
            this.taskId = -1;
        }
    }

    /**
     * True only when networkAlert exists and says so; a remote failure counts as false.
     */
    public boolean needCheckNetwork() {
        boolean need = false;

        if (this.networkAlert != null) {
            try {
                need = this.networkAlert.isNetworkAvailable();
            } catch (RemoteException e) {

                Logger.error(e);
            }
        }
        Logger.info("kaiwen needCheckNetwork need = %s", Boolean.valueOf(need));
        return need;
    }

    public final void sendRequest() {
        // A task is submitted when no check is needed, when no network is reported, or on Wi-Fi.
        // Only a requested check on a non-Wi-Fi network skips the download.
        if (!needCheckNetwork() || !NetworkUtils.isNetworkAvailable(AppContext.context) || NetworkUtils.isWifi(AppContext.context)) {
            this.playUrl = this.downloadUrl;
            this.request = new HttpRequest(this.playUrl, this.url, this.priority, this.rangeFlag);
            this.request.method = "GET";
            Logger.info("range sendRequest request.url = %s, startBufferPos = %s", this.request.url, Long.valueOf(this.startBufferPos));
            // Submission happens only while running, under the lock release uses. The task starts
            // at startBufferPos, reports to rangeListener, and its id overwrites taskId.
            synchronized (this.rangeListener) {
                if (this.running) {
                    String tempFilePath = AudioCache.getTempFilePath(this.downloadUrl);
                    Logger.info("tempFile = %s", tempFilePath);
                    this.taskId = HttpEngine.getInstance().submitter.submitTask(this.request, 3, this.startBufferPos, tempFilePath, this.rangeListener, this);
                }
            }
            String str = "%s start the taskid = %s tag = %s";
            Object[] objArr = new Object[3];
            objArr[0] = this.isPreload ? "Preload" : "Play";
            objArr[1] = Integer.valueOf(this.taskId);
            objArr[2] = this.url;
            Logger.info(str, objArr);
            return;
        }
        // In the blocked case, a player in state 4 or 5 without enough data is paused and
        // networkAlert is asked to warn.
        if ((this.state == 4 || this.state == 5) && !isPaused()) {
            pause();
            if (this.networkAlert != null) {
                try {
                    this.networkAlert.alertNetwork();
                } catch (RemoteException e) {

                    Logger.error(e);
                }
            }
        }
    }

    @Override
    public long seekTo(int to) {
        synchronized (seekLock) {
            Logger.verbose("seekTo_to_setRange.... seekTo function cancelTask");
            long seekTime = to;
            long fileStartPos = timeToBytes(seekTime) + this.headerSize;
            Logger.info("seekToSizePos = %s, seekToPos = %s, duration = %s", Long.valueOf(fileStartPos), Integer.valueOf(to), Long.valueOf(this.duration));
            // A seek needs a known size and duration. Otherwise a positive target is stored in
            // sessionId and prepare runs again, so initPlayer applies the seek later.
            if (to >= 0 && this.totalSize > 0 && this.duration > 0) {
                removeTask();
                // Targets past the end are clamped to duration.
                int seekPos = seekTime > this.duration ? (int) this.duration : to;
                int state2 = this.state;
                Logger.info("state = %s", Integer.valueOf(state2));
                if (state2 == 0 || state2 == 6 || state2 == 1 || state2 == 5 || state2 == 4) {
                    this.sessionId = seekPos;
                    // A fully downloaded file is seeked in the player at once.
                    if (this.downloadComplete) {
                        this.mediaPlayer.seekTo(seekPos);
                        updateCurrentPos(true);
                        this.released = true;
                        if (this.state == 5) {
                            setState(0);
                        }
                    } else {
                        try {
                            if (this.mediaPlayer.checkPlaying()) {
                                this.mediaPlayer.pause();
                            }
                            // While still downloading, the player is held and released is cleared.
                            // run then calls initPlayer again, finds sessionId equal to
                            // currentTimePos, and seeks the player directly.
                            this.currentTimePos = seekPos;
                            this.released = false;
                        } catch (Exception e) {
                            this.running = false;
                            release();
                            Logger.getLogger(Logger.getTag(4)).error(e, "OnLinePlayer", new Object[0]);
                        }
                        if (state2 != 1) {
                            setState(5);
                        }
                    }
                    long oldPos = this.startBufferPos;
                    // The new download starts 1000 before the target. Seeking to 60000 with the
                    // numbers above gives 10000 + 590000 = 600000.
                    int leadInPos = seekPos - 1000;
                    long newStartPos;
                    if (leadInPos > 0) {
                        newStartPos = this.headerSize + timeToBytes((long) leadInPos);
                    } else {
                        newStartPos = 0;
                    }
                    this.startBufferPos = newStartPos;
                    // bufferedPos is kept only when the new start lies within the old start to
                    // bufferedPos span; a start before or past that span resets buffering to begin
                    // there.
                    if (newStartPos < oldPos || newStartPos > this.bufferedPos) {
                        this.bufferedPos = this.startBufferPos;
                    }
                    Logger.info("seekTo_to_setRange.... seekTo function set curBufferedPos = %s", Long.valueOf(this.bufferedPos));
                    Logger.info("seekToSizePos = %s, seekToPos = %s, startBufferPos = %s", Long.valueOf(fileStartPos), Integer.valueOf(seekPos), Long.valueOf(this.startBufferPos));
                    this.rangeEndPos = this.totalSize > 0 ? this.totalSize : 9223372036854775806L;
                    // A player in state 1 does not restart the download here; begin does that
                    // later.
                    if (state2 != 1) {
                        sendRequest();
                    }
                    return seekPos;
                }
            } else if (to > 0) {
                removeTask();
                this.sessionId = to;
                prepare();
                Logger.info("创建一个延迟Seek任务, seekTo: %s", Integer.valueOf(to));
            }
            // Other states, such as 2 after release, return 0 without seeking.
            return 0L;
        }
    }

    @Override
    public void run() {
        synchronized (runLock) {
            while (this.running) {
                int state2 = this.state;
                // Waiting states: 4 and 5 clear released so the player is treated as not ready.
                if (state2 == 1 || state2 == 4 || state2 == 5) {
                    if (state2 == 4 || state2 == 5) {
                        this.released = false;
                    }
                    boolean paused;
                    synchronized (seekLock) {
                        paused = isPaused();
                    }

                    // Nothing starts in state 1. Otherwise, once enough data is buffered,
                    // initPlayer is tried: 0 plays; 1 raises bufferSize and keeps waiting; -2
                    // reports a disk error; any other code deletes the cache, ends the player and
                    // reports that code.
                    if (this.state != 1 && paused) {
                        int ll = initPlayer();
                        Logger.info("initPlayer result =%s", ll);
                        if (ll == 0) {
                            play();
                        } else if (ll == 1) {
                            this.bufferSize += 65536;
                            setState(5);
                        } else if (ll == -2) {
                            Logger.warn("initPlayer error disk");
                            setState(2);
                            AudioCache.deleteCache(this.downloadUrl);
                            notifyListener(2, 1, this.url);
                        } else {
                            setState(2);
                            AudioCache.deleteCache(this.downloadUrl);
                            notifyListener(2, ll, this.url);
                        }
                    }
                    try {
                        // wait releases runLock for up to 100 ms, which is when setController can
                        // run.
                        runLock.wait(100);
                    } catch (InterruptedException e) {
                        // an interrupt only wakes the loop early
                    }
                } else if ((state2 == 0 || state2 == 6) && !this.stopped) {
                    // Playing states: track the position and watch the lead of buffered data ahead
                    // of it.
                    updateCurrentPos(false);
                    if (!this.downloadComplete && this.rangeEndPos > 0) {
                        long canPlaySize = bytesForSeconds(this.canPlayTime);
                        long fileCurPos = timeToBytes(this.currentTimePos) + this.headerSize;
                        // not enough data buffered ahead of the play position: pause and keep downloading
                        if (this.bufferedPos - fileCurPos <= canPlaySize && this.rangeEndPos > fileCurPos) {
                            try {
                                this.pauseCount++;
                                this.mediaPlayer.pause();
                            } catch (Exception e) {
                                this.running = false;
                                release();
                                Logger.getLogger(Logger.getTag(4)).error(e, "OnLinePlayer", new Object[0]);
                            }
                            setState(5);
                            this.sessionId = (int) this.currentTimePos;
                            Logger.info("playing to pause: seekTo = %s", this.sessionId);
                            if (this.taskId == -1 || !HttpEngine.getInstance().submitter.containsTask(this.taskId)) {
                                sendRequest();
                            }
                        }
                    }
                    try {
                        runLock.wait(100);
                    } catch (InterruptedException e) {
                        // an interrupt only wakes the loop early
                    }
                } else {
                    try {
                        // Other states are polled every 500 ms. The loop ends only when running is
                        // cleared by release or by a player error.
                        runLock.wait(500);
                    } catch (InterruptedException e2) {
                        // an interrupt only wakes the loop early
                    }
                }
            }
        }
    }
}
