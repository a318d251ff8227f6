package app.net.callback;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;

/**
 * End of a long-link task: errType 0 is success, otherwise errType and errCode tell what failed.
 */
public interface ResponseCallback {
    void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp);
}
