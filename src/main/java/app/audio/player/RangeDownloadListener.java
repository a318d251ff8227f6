/*
 * Receives progress callbacks for one OnlinePlayer's HTTP range download and writes the results
 * into that player's fields. onBufferPos tracks how far the current range is filled and raises
 * progress event 14 in steps above one percent. When a range is full it starts the next request,
 * and it pauses the task once a network-dependent share is buffered. onStatusChanged, onFinish and
 * onError post a MediaInfo report for the current tag. onError turns the error type into a
 * startPosition code and reports it once buffered data no longer covers playback.
 */
package app.audio.player;

import android.os.Bundle;

import d.b.b.a.http.Callback;
import app.audio.player.http.HttpTask;
import d.b.b.a.player.MediaInfo;
import app.event.EventBusUtils;
import app.log.Logger;
import app.util.AppContext;
import app.util.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

public class RangeDownloadListener implements Callback {

    public final OnlinePlayer player;
    /**
     * Highest fraction reported so far. It only grows, so a drop in bufferedPos raises no event.
     */
    public float bufferRatio;

    public RangeDownloadListener(OnlinePlayer player) {
        this.player = player;
        this.bufferRatio = 0;
    }

    public void onRetry(HttpTask task, int retry) {
        if (player.taskId == task.getId()) {
            // The retry count goes into stateCode, which the reports below turn into 5 - stateCode
            // - 1, for example 3 after one retry.
            player.stateCode = retry;
        }
    }

    public boolean onTotalSize(HttpTask task, long total) {
        Logger.debug("notifyTotalSize: total = %s", total);
        // Only a changed total resizes the temp stream; the method returns false in every case.
        if (player.totalSize != total) {
            player.totalSize = total;
            try {
                if (player.tempStream != null && player.tempStream.length() != total) {
                    //pad to total.
                    player.tempStream.setLength(total);
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        return false;
    }

    public boolean onBufferPos(HttpTask task, Bundle info, long bufferredPos, long endPos) {
        Logger.debug("notifyBufferPos: startBufferPos = %s, bufferredPos = %s, endPos = %s, taskid = %s, task.getId = %s", player.startBufferPos, bufferredPos, endPos, player.taskId, task.id);
        if (player.taskId >= 0 && player.taskId == task.id) {
            if (task.complete) {
                // Both positions at -1 on a completed task stand for the whole file, so the
                // buffered position and range end are set to totalSize.
                if (bufferredPos == -1 && endPos == -1) {
                    player.rangeEndPos = player.totalSize;
                    player.bufferedPos = player.totalSize;
                } else {
                    player.bufferedPos = bufferredPos;
                    player.rangeEndPos = endPos;
                }
            }

            if (player.totalSize > 0) {
                // With totalSize 1,000,000, bufferedPos 25,000 and bufferRatio 0.01, cur is 0.025,
                // and the gap of 0.015 passes the 0.01 step, so event 14 fires with 0.025.
                float cur = player.bufferedPos * 1.0f / player.totalSize;
                if (cur - bufferRatio > 0.01f) {
                    bufferRatio = cur;
                    player.notifyListener(14, 0, bufferRatio);
                }
            }

            // A filled range starts the next request at rangeEndPos, or at 0 when that range ended
            // at totalSize.
            if (player.bufferedPos == player.rangeEndPos) {
                Logger.debug("range: curBufferedPos = %s, endBufferedPos = %s", player.bufferedPos, player.rangeEndPos);
                player.startBufferPos = player.rangeEndPos == player.totalSize ? 0 : player.rangeEndPos;
                player.sendRequest();
            }

            // The threshold is a share of this callback's endPos and is compared with its raw
            // bufferredPos. With endPos 4,000,000 the task pauses past 1,000,000 bytes on Wi-Fi
            // and past 400,000 off Wi-Fi.
            if (player.bufferLimitEnabled && endPos > 0) {
                long threshold;
                if (!NetworkUtils.isWifi(AppContext.context)) {
                    threshold = endPos / 10; // 缓存10分之一时后续通过暂停进行阻断

                } else {
                    threshold = endPos / 4; // 缓存4分之一时后续通过暂停进行阻断
                }

                if (bufferredPos > threshold) {
                    // 超过限制后通过暂停来限制容量
                    OnlinePlayer.pauseTask(player);
                }
            }
            // True means this task is the player's current one. Any other task gets false and
            // changes nothing.
            return true;
        }
        return false;
    }

    public void onStatusChanged(HttpTask task, int status) {
        // Acts only when less than two seconds' worth of data lies buffered beyond startBufferPos
        // and the player is in neither state 1 nor state 2. The task id is not checked here.
        if (player.bufferedPos >= player.startBufferPos
                && player.bufferedPos - player.startBufferPos < player.bytesForSeconds(2000)) {
            if (player.state != 2 && player.state != 1) {
                if (player.sessionId != player.currentTimePos && player.currentTimePos != 0) {
                    player.sessionId = (int) player.currentTimePos;
                }
                // Status 1 pauses native playback and sets the player to state 5. Statuses 2 and 3
                // are reported with result 0 and 1.
                if (status == 1) {
                    if (player.mediaPlayer.checkPlaying()) {
                        player.mediaPlayer.pause();
                    }
                    player.setState(5);
                } else if (status == 2 || status == 3) {
                    // report this request
                    try {
                        // The host is resolved with InetAddress.getByName, which may do a DNS
                        // lookup. A bad tag or a failed lookup is only logged.
                        URL httpUrl = new URL(PlaybackManager.getCurrentTag());
                        EventBusUtils.post(new MediaInfo(PlaybackManager.getCurrentTag(), InetAddress.getByName(httpUrl.getHost()).getHostAddress(), httpUrl.getHost(), status == 2 ? 0 : 1, task.startPos, task.endPos, 5 - player.stateCode - 1, "", task.request.headers != null ? task.request.headers.get("Range") : ""));
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            }
        }
    }

    public void onFinish(HttpTask task, int errorCode, int statusCode, Bundle bundle) {
        // A nonzero error code leaves downloadComplete false, and onError needs that before it
        // handles a later error.
        player.downloadComplete = errorCode == 0;

        if (player.downloadComplete && bundle != null) {
            // A completed download whose bundle still carries an error flag is raised as event 2
            // with code 1.
            if (bundle.getInt("error") != 0) {
                player.startPosition = 1;
                player.notifyListener(2, 1, player.url);
            }
        }

        // report this request
        try {
            URL httpUrl = new URL(PlaybackManager.getCurrentTag());
            EventBusUtils.post(new MediaInfo(PlaybackManager.getCurrentTag(), InetAddress.getByName(httpUrl.getHost()).getHostAddress(), httpUrl.getHost(), 2, task.startPos, task.endPos, 5 - player.stateCode - 1, "", task.request.headers != null ? task.request.headers.get("Range") : ""));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }


        Logger.debug("[notifyFinish] isBufferedFinished = %s", player.downloadComplete);
        if (bundle != null) {
            player.stateCode = bundle.getInt("retry");//retry次数
        }

        // Events 13 and 14 with ratio 1.0 are sent whether or not the download succeeded.
        player.notifyListener(13, 0, null);
        player.notifyListener(14, 0, 1.0f);
    }

    public void onError(HttpTask task, int errorCode, int statusCode, Bundle bundle) {

        Logger.verbose("[OnLinePlayer notifyError] isBufferedFinished = %s, errType = %s, errCode = %s, taskId = %s, this.taskid = %s， curState = %s", player.downloadComplete, errorCode, statusCode, task.id, player.taskId, player.state);
        // report this request
        try {
            URL httpUrl = new URL(PlaybackManager.getCurrentTag());
            EventBusUtils.post(new MediaInfo(PlaybackManager.getCurrentTag(), InetAddress.getByName(httpUrl.getHost()).getHostAddress(), httpUrl.getHost(), 3, task.startPos, task.endPos, 5 - player.stateCode - 1, "Error: errType: " + errorCode + ";errCode: " + statusCode, task.request.headers != null ? task.request.headers.get("Range") : ""));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Errors are ignored after a completed download, without a bundle, or for another task,
        // though the report above is still posted.
        if (bundle != null && !player.downloadComplete) {
            int errType = errorCode;
            boolean doError = false;
            int taskId = task.id;
            player.stateCode = bundle.getInt("retry");
            if (taskId == player.taskId) {
                // Each error type picks the startPosition code later sent with event 2. The
                // default label catches only types with no case, and -5 leaves the previous code
                // in place.
                switch (errType) {
                    case -2:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_IO", errType);
                        player.startPosition = 2;
                        break;
                    case -6:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_DISK", errType);
                        player.startPosition = 1;
                        break;
                    case -7:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_REDIRECT", errType);
                        player.startPosition = 5;
                        break;
                    case -8:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_INIT_TASK", errType);
                        player.startPosition = 6;
                        break;
                    default:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_REQUEST or ERRSERVER", errType);
                        // Types with no case set code 2 only for a nonzero error with a non-2xx
                        // HTTP status; otherwise the previous code stays.
                        if (errorCode != 0 && statusCode != 0
                                && (statusCode < 200 || statusCode >= 300)) {
                            player.startPosition = 2;
                        }
                        break;
                    case -1:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_TIMEOUT", errType);
                        player.startPosition = 2;
                        break;
                    case -10:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_NO_NETWORK", errType);
                        player.startPosition = 8;
                        break;
                    case -5:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_CANCEL", errType);
                        break;
                    case -9:
                        Logger.verbose("[OnLinePlayer notifyError] (%s) ERR_CDN_AUTH", errType);
                        player.startPosition = 7;
                        doError = true;
                        break;
                }

                // With bufferedPos 500,000, curPlayLength 450,000 and readRemaining 64,000, the
                // 50,000 bytes left is at most 64,000. The error then fires if sessionId matches
                // currentTimePos or playback is at 0.
                long readRemaining = player.bytesForSeconds(player.canPlayTime);
                long curPlayLength = player.timeToBytes(player.currentTimePos) + player.headerSize;
                // report the error when the buffered data no longer covers playback, or always on a CDN auth error
                if ((player.bufferedPos - curPlayLength <= readRemaining
                        && (player.sessionId == player.currentTimePos || player.currentTimePos == 0)) || doError) {
                    player.notifyListener(2, player.startPosition, player.url);
                    player.setState(2);
                    player.running = false;
                }
            }
        }
    }
}
