package com.zentezo.im5.fileduallane.upload;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.fileduallane.base.CommEvent;
import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.base.EventObserver;
import com.zentezo.im5.fileduallane.network.INetworkAdapter;
import com.zentezo.im5.fileduallane.task.TaskBuilder;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Upload;

/**
 * Base of the uploaders. uploadComplete tells the server (op 72) that a file is uploaded when the
 * storage could not, then ends the task as a success.
 */
public abstract class AbsUploader implements INetworkAdapter {

    private static final String TAG = "fileDualLane.AbsUploader";
    public static final int OP_UPLOAD_COMPLETE = 72;

    protected void uploadComplete(final FileTask task, final String uploadId, final EventObserver<CommEvent> observer) {
        TaskBuilder<Upload.RequestUploadComplete.Builder, Upload.ResponseUploadComplete.Builder> request =
                new TaskBuilder<>(Upload.RequestUploadComplete.newBuilder()
                        .setHead(Configure.getInstance().getHeadInfo().toHead()).setUploadId(uploadId),
                        Upload.ResponseUploadComplete.newBuilder());
        request.setOP(OP_UPLOAD_COMPLETE).channeSelect(IM5ChanneType.SHORT_LINK).setTimeout(30000);
        request.setHost(Configure.getInstance().getShortLinkHost());
        request.setOnTaskEnd(new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((Upload.ResponseUploadComplete.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                Upload.ResponseUploadComplete.Builder resp = (Upload.ResponseUploadComplete.Builder) wrapper.getResp();
                Logs.i(TAG, "uploadComplete() errCode=" + errCode + " rcode=" + resp.getRet().getRcode());
                if (task.getCallback() != null && !task.isCancel()) {
                    if (errCode == 0 && resp.getRet().getRcode() == 0) {
                        UploadResult result = new UploadResult();
                        result.setUploadId(uploadId);
                        task.getCallback().onSuccess(result);
                    } else {
                        task.getCallback().onFail(errType, errCode != 0 ? errCode : resp.getRet().getRcode(), desc);
                    }
                }
                observer.onEvent(new CommEvent(CommEvent.EventType.TYPE_UPLOAD_COMPLETE, task));
            }
        });
        IM5ServiceProxy.instance().send(request);
    }
}
