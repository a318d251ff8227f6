/*
 * Uploads a task's file to an OSS bucket through the OSS Android SDK, using temporary STS
 * credentials and endpoint data carried in the task's OSSUploadData. dispatch stores the event
 * observer and starts ossUpload. ossUpload builds a client for that task, attaches callback
 * parameters and progress reporting, and registers the async handle in the static mTaskList under
 * the task id so the static cancel can reach it. The completion callbacks remove that entry, then
 * either report to the task callback and observer or hand off to uploadComplete.
 */
package com.zentezo.im5.fileduallane.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zentezo.im5.fileduallane.base.CommEvent;
import com.zentezo.im5.fileduallane.base.EventObserver;
import com.zentezo.im5.fileduallane.bean.OSSUploadData;
import com.zentezo.im5.fileduallane.network.INetworkAdapter;
import com.zentezo.im5.fileduallane.upload.AbsUploader;
import com.zentezo.im5.fileduallane.upload.FileTask;
import com.zentezo.im5.fileduallane.upload.FileUploadManager;
import com.zentezo.im5.fileduallane.upload.UploadResult;
import com.zentezo.im5.fileduallane.utils.MD5Utils;
import com.zentezo.im5.mlog.Logs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OSSImpl extends AbsUploader implements INetworkAdapter {
    public static final String TAG = "fileDualLane.OSSImpl";
    /**
     * Shared by all instances. Each in-flight upload handle is stored under its task id and
     * removed by both completion callbacks, so cancel only finds uploads that are still running.
     */
    public static ConcurrentHashMap<Integer, OSSAsyncTask<PutObjectResult>> mTaskList = new ConcurrentHashMap<>();

    /**
     * The completion callbacks read this field when they fire, so they see the observer from the
     * most recent dispatch on this instance.
     */
    public EventObserver<CommEvent> mObserver;

    public OSSImpl() {
    }

    @Override
    public void dispatch(final FileTask task, EventObserver<CommEvent> mObserver) {
        // The observer is stored even when the task is null, in which case nothing is uploaded.
        this.mObserver = mObserver;
        if (task != null) {
            ossUpload(task);
        }
    }

    /**
     * Static so callers can cancel by task id without holding the uploader. An unknown id, or an
     * upload whose entry was already removed on completion, does nothing.
     */
    public static void cancel(int taskId) {
        Logs.d(TAG, "OSSImpl cancel()");
        if (mTaskList != null && mTaskList.containsKey(taskId)) {
            OSSAsyncTask<PutObjectResult> ossTask = mTaskList.get(taskId);
            if (ossTask != null) {
                // cancel the running call and mark the task as cancelled
                ossTask.cancel();
            }
        }
    }


    /**
     * Requires the task to carry OSSUploadData and throws NullPointerException otherwise.
     */
    private void ossUpload(final FileTask task) {
        if (task.getOSSUploadData() == null) {
            throw new NullPointerException("UploadData为空，请检查代码");
        }
        Logs.d(TAG, "OSS Upload Start");
        final OSSUploadData uploadData = task.getOSSUploadData();
        OSSStsTokenCredentialProvider credentials = new OSSStsTokenCredentialProvider(uploadData.getAccessKeyId(),
                uploadData.getAccessKeySecret(), uploadData.getToken());
        ClientConfiguration config = new ClientConfiguration();
        // The connection timeout comes from the upload data. The socket timeout is fixed at 60 *
        // 1000 = 60000 ms, with at most 5 concurrent requests and 2 retries on error.
        config.setConnectionTimeout(uploadData.getTimeout());
        config.setSocketTimeout(60 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        String endpoint = uploadData.getEndpoint();
        Context context = FileUploadManager.getInstance().getContext();
        // A new client is created for every upload because the credentials and endpoint differ per
        // task.
        OSS oss = new OSSClient(context, endpoint, credentials, config);
        // The MD5 is used only in the success log line; it is upper-cased when present and kept
        // as-is when null or empty.
        String fileMD5String = MD5Utils.getFileMD5String(task.getUpLoadFile());
        if (!TextUtils.isEmpty(fileMD5String)) {
            fileMD5String = fileMD5String.toUpperCase();
        }
        final String finalFileMD5String = fileMD5String;
        PutObjectRequest request = new PutObjectRequest(uploadData.getBucketName(), uploadData.getObjectName(),
                task.getUpLoadFile().getPath());
        // Both JSON strings are flattened into string maps; malformed or null JSON becomes a null
        // map.
        request.setCallbackParam(getMapForJson(uploadData.getCallbackParam()));
        request.setCallbackVars(getMapForJson(uploadData.getCallbackVars()));
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The percentage uses integer division, e.g. 250 of 1000 bytes gives 100 * 250 /
                // 1000 = 25.
                Logs.d(TAG, "progress: " + (int) (100 * currentSize / totalSize) + ", currentSize: " + currentSize + ", totalSize: " + totalSize);
                // Cancellation is polled on each progress tick: once the task is flagged, its
                // stored handle is cancelled and no further progress is forwarded.
                if (task.isCancel()) {
                    cancel(task.getTaskId());
                    return;
                }
                if (task.getCallback() != null) {
                    task.getCallback().onProgress(totalSize, currentSize);
                }
            }
        });
        OSSAsyncTask<PutObjectResult> requestMessage = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest uploadRequest, PutObjectResult uploadResult) {
                Logs.d(TAG, "UploadSuccess");
                mTaskList.remove(task.getTaskId());
                String requestId = uploadResult.getRequestId();
                int statusCode = uploadResult.getStatusCode();
                Logs.i(TAG, "statusCode:" + statusCode + ", RequestId:" + requestId + ", ObjectKey:" + uploadRequest.getObjectKey() + ", File md5" + finalFileMD5String);
                String UpLoadId = uploadData.getUpLoadId();
                Logs.d(TAG, "upLoadId" + UpLoadId);
                // A 203 status goes to uploadComplete, the same path taken later for a
                // CallbackFailed service error, rather than reporting success directly.
                if (statusCode == 203) {
                    uploadComplete(task, UpLoadId, mObserver);
                } else {
                    // Without a task callback, neither the result nor the observer event is
                    // produced. When the task is cancelled, onSuccess is suppressed but the
                    // observer still receives TYPE_UPLOAD_COMPLETE.
                    if (task.getCallback() != null) {
                        UploadResult successResult = new UploadResult();
                        successResult.setUploadId(UpLoadId);
                        if (!task.isCancel()) {
                            task.getCallback().onSuccess(successResult);
                        }
                        mObserver.onEvent(new CommEvent(CommEvent.EventType.TYPE_UPLOAD_COMPLETE, task));
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest uploadRequest, ClientException clientException, ServiceException serviceException) {
                Logs.i(TAG, "OSS ossUpload onFailure() ObjectKey:" + uploadRequest.getObjectKey());
                mTaskList.remove(task.getTaskId());
                // 请求异常
                String ErrorCode = "-1";
                String RawMessage = "客户端请求异常";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Logs.e(TAG, clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    ErrorCode = serviceException.getErrorCode();
                    String RequestId = serviceException.getRequestId();
                    String HostId = serviceException.getHostId();
                    RawMessage = serviceException.getRawMessage();
                    Logs.e(TAG, "服务异常 ErrorCode：" + ErrorCode + ", RequestId:" + RequestId + ",HostId:" + HostId + ",RawMessage:" + RawMessage);
                    String CallbackFailed = "CallbackFailed";
                    // A CallbackFailed service error is handed to uploadComplete and skips the
                    // failure callback entirely.
                    if (TextUtils.equals(ErrorCode, CallbackFailed)) {
                        uploadComplete(task, uploadData.getUpLoadId(), mObserver);
                        return;
                    }
                }
                // The service error code is parsed as a number where possible, e.g. "403" gives
                // 403, while a non-numeric code or a client-only failure gives -1. The first
                // argument is always -1.
                if (task.getCallback() != null && !task.isCancel()) {
                    int code = -1;
                    try {
                        code = Integer.parseInt(ErrorCode);
                    } catch (NumberFormatException e) {
                        Logs.e(TAG, "non-numeric ErrorCode: " + ErrorCode);
                    }
                    task.getCallback().onFail(-1, code, RawMessage);
                }
            }
        });
        // The handle is registered only after asyncPutObject returns. If it has already completed
        // by then, the two-argument remove drops this exact handle and leaves any newer entry for
        // the same id in place.
        mTaskList.put(task.getTaskId(), requestMessage);
        if (requestMessage.isCompleted()) {
            mTaskList.remove(task.getTaskId(), requestMessage);
        }
    }

    /**
     * Turns the top-level keys of a JSON object into a string map; any parse failure, including
     * null input, is logged and returns null.
     */
    private Map<String, String> getMapForJson(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> keyIter = jsonObject.keys();
            Map<String, String> valueMap = new HashMap<>();
            String key;
            String value;
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Only checks that a configuration was passed and logs it; its contents are not read here, and
     * null throws NullPointerException.
     */
    public static void setOSSConfig(OSSConfigure configure) {
        if (configure != null) {
            Logs.i(TAG, "OSS setOSSConfig()");
        } else {
            throw new NullPointerException("setOSSConfig参数为空，请检查代码");
        }
    }


}
