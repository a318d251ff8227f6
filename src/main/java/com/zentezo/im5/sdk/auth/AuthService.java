package com.zentezo.im5.sdk.auth;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.events.EventType;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.UserInfoStorage;
import com.zentezo.im5.sdk.storage.bean.SessionState;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.TaskUtils;

/**
 * Signs in with the accid and token (op 61) and out (op 62). A successful login stores the session
 * and reports LOGINED, on which IM5Core connects; the result also reaches the caller's callback on
 * the main thread.
 */
public class AuthService {

    private static final String TAG = "im5.AuthService";
    public static final int OP_LOGIN = 61;
    public static final int OP_LOGOUT = 62;
    /** Login rcode of a token the server does not accept. */
    public static final int RCODE_TOKEN_INVALID = 3;

    public void login(final IM5LoginInfo loginInfo, final AuthCallback callback) {
        DataManager.get(UserInfoStorage.class).saveLoginInfo(loginInfo);
        sendLogin(loginInfo.getAccid(), loginInfo.getToken(), callback, false);
    }

    /** Logs in again with the stored accid and token after the session timed out. */
    public void autoLogin() {
        UserInfoStorage storage = DataManager.get(UserInfoStorage.class);
        sendLogin(storage.getAccid(), storage.getToken(), null, true);
    }

    private void sendLogin(final String accid, final String token, final AuthCallback callback, final boolean auto) {
        SdkRequestBuilder<AuthReqResp.RequestLogin.Builder, AuthReqResp.ResponseLogin.Builder> request =
                new SdkRequestBuilder<>(AuthReqResp.RequestLogin.newBuilder(), AuthReqResp.ResponseLogin.newBuilder());
        request.setOp(OP_LOGIN).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK)
                .setTimeout(30000).setHost(HostConfig.getHost(), HostConfig.appKey);
        request.getReqBuilder().setHead(Header.getHead()).setAccid(accid == null ? "" : accid)
                .setToken(token == null ? "" : token);
        TaskUtils.sendTask(request, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((AuthReqResp.ResponseLogin.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                AuthReqResp.ResponseLogin.Builder resp = (AuthReqResp.ResponseLogin.Builder) wrapper.getResp();
                int rcode = errCode == 0 ? resp.getRet().getRcode() : errCode;
                if (errCode == 0 && rcode == 0) {
                    SessionState state = new SessionState();
                    state.accid = accid;
                    state.token = token;
                    state.uin = resp.getUin();
                    state.sid = resp.getSession();
                    state.expireTime = resp.getExpireTime();
                    DataManager.get(UserInfoStorage.class).saveSession(state);
                    ProfileHelper.setUserId(resp.getUserId().isEmpty() ? accid : resp.getUserId());
                    ProfileHelper.setUin(resp.getUin());
                    ProfileHelper.setSession(resp.getSession());
                    Logs.i(TAG, "login success uin=" + resp.getUin());
                    if (auto) {
                        EventBus.getDefault().post(new Event(EventType.EVENT_AUTO_LOGIN_STATUS));
                    } else {
                        EventBus.getDefault().post(new Event(EventType.EVENT_LOGIN_STATUS,
                                AuthResult.obtain(AuthStatus.LOGINED, 0, 0, "")));
                    }
                    if (callback != null) {
                        AppUtils.runOnMain(callback::onSuccess);
                    }
                } else {
                    final int type = errCode == 0 ? 4 : errType;
                    final String msg = errCode == 0 ? resp.getRet().getErrMsg().getMsg() : desc;
                    Logs.w(TAG, "login failed errType=" + type + " code=" + rcode + " msg=" + msg);
                    AuthStatus status = auto ? AuthStatus.SESSION_INVALID
                            : (rcode == RCODE_TOKEN_INVALID ? AuthStatus.TOKEN_INVALID : AuthStatus.LOGIN_ERROR);
                    EventBus.getDefault().post(new Event(EventType.EVENT_LOGIN_STATUS,
                            AuthResult.obtain(status, type, rcode, msg)));
                    if (callback != null) {
                        AppUtils.runOnMain(() -> callback.onFail(type, rcode, msg));
                    }
                }
            }
        });
    }

    /**
     * Tells the server and forgets the session whatever it answers; reports LOGOUTED, on which
     * IM5Core disconnects and closes the account database.
     */
    public void logout(final AuthCallback callback) {
        SdkRequestBuilder<AuthReqResp.RequestLogout.Builder, AuthReqResp.ResponseLogout.Builder> request =
                new SdkRequestBuilder<>(AuthReqResp.RequestLogout.newBuilder(), AuthReqResp.ResponseLogout.newBuilder());
        request.setOp(OP_LOGOUT).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK)
                .setTimeout(10000).setHost(HostConfig.getHost(), HostConfig.appKey);
        request.getReqBuilder().setHead(Header.getHead());
        TaskUtils.sendTask(request, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((AuthReqResp.ResponseLogout.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                DataManager.get(UserInfoStorage.class).clearSessionUin();
                EventBus.getDefault().post(new Event(EventType.EVENT_LOGIN_STATUS,
                        AuthResult.obtain(AuthStatus.LOGOUTED, errType, errCode, desc)));
                if (callback != null) {
                    AppUtils.runOnMain(callback::onSuccess);
                }
            }
        });
    }
}
