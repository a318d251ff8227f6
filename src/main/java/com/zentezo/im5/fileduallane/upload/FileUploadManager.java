package com.zentezo.im5.fileduallane.upload;

import android.content.Context;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.fileduallane.base.CommEvent;
import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.base.EventObserver;
import com.zentezo.im5.fileduallane.bean.OSSUploadData;
import com.zentezo.im5.fileduallane.network.INetworkAdapter;
import com.zentezo.im5.fileduallane.oss.OSSImpl;
import com.zentezo.im5.fileduallane.task.TaskBuilder;
import com.zentezo.im5.fileduallane.utils.MD5Utils;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Upload;

/**
 * Uploads files: asks the server where to (op 71), then hands the task to the OSS uploader. The
 * result the callback gets carries the file's remote url.
 */
public class FileUploadManager {

    private static final String TAG = "fileDualLane.FileUploadManager";
    public static final int OP_UPLOAD_INFO = 71;
    private static final FileUploadManager instance = new FileUploadManager();

    private final INetworkAdapter uploader = new OSSImpl();
    private final EventObserver<CommEvent> observer =
            event -> Logs.i(TAG, event.getType() + " task=" + event.getTask().getTaskId());
    private Context context;

    public static FileUploadManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void upload(final FileTask task) {
        TaskBuilder<Upload.RequestUploadInfo.Builder, Upload.ResponseUploadInfo.Builder> request =
                new TaskBuilder<>(Upload.RequestUploadInfo.newBuilder()
                        .setHead(Configure.getInstance().getHeadInfo().toHead())
                        .setFileName(task.getUpLoadFile().getName())
                        .setFileSize(task.getUpLoadFile().length())
                        .setMd5(String.valueOf(MD5Utils.getFileMD5String(task.getUpLoadFile()))),
                        Upload.ResponseUploadInfo.newBuilder());
        request.setOP(OP_UPLOAD_INFO).channeSelect(IM5ChanneType.SHORT_LINK).setTimeout(30000);
        request.setHost(Configure.getInstance().getShortLinkHost());
        request.setOnTaskEnd(new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((Upload.ResponseUploadInfo.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                Upload.ResponseUploadInfo.Builder resp = (Upload.ResponseUploadInfo.Builder) wrapper.getResp();
                if (errCode != 0 || resp.getRet().getRcode() != 0) {
                    Logs.w(TAG, "upload info failed errCode=" + errCode + " rcode=" + resp.getRet().getRcode());
                    task.getCallback().onFail(errCode != 0 ? errType : 4,
                            errCode != 0 ? errCode : resp.getRet().getRcode(),
                            errCode != 0 ? desc : resp.getRet().getErrMsg().getMsg());
                    return;
                }
                OSSUploadData data = new OSSUploadData(resp.build());
                task.setOSSUploadData(data);
                uploader.dispatch(withRemoteUrl(task, data.getRemoteUrl()), observer);
            }
        });
        IM5ServiceProxy.instance().send(request);
    }

    /**
     * The same task whose success result also names where the file can be fetched; cancelling the
     * task cancels this one too.
     */
    private static FileTask withRemoteUrl(final FileTask task, final String remoteUrl) {
        final UploadCallback callback = task.getCallback();
        FileTask withUrl = new FileTask(task.getUpLoadFile(), new UploadCallback() {
            @Override
            public void onProgress(long total, long current) {
                callback.onProgress(total, current);
            }

            @Override
            public void onSuccess(UploadResult result) {
                result.setRemoteUrl(remoteUrl);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errType, int errCode, String errMsg) {
                callback.onFail(errType, errCode, errMsg);
            }
        }) {
            @Override
            public boolean isCancel() {
                return task.isCancel();
            }
        };
        withUrl.setOSSUploadData(task.getOSSUploadData());
        return withUrl;
    }
}
