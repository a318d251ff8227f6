package com.zentezo.im5.sdk.identify;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.sdk.core.Header;

/**
 * The identify exchange that ties a new long link to the session.
 */
public class IdentifyService {

    private static final String TAG = "im5.IdentifyService";

    /** Identify status: 1 refused or unreadable, 2 accepted. */
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_OK = 2;

    public byte[] getIdentifyBuffer() {
        return AuthReqResp.RequestIdentify.newBuilder().setHead(Header.getHead()).build().toByteArray();
    }

    public int handleIdentifyResp(byte[] request, byte[] response) {
        try {
            AuthReqResp.ResponseIdentify resp = AuthReqResp.ResponseIdentify.parseFrom(response);
            Logs.i(TAG, "identify rcode=" + resp.getRet().getRcode());
            return resp.getRet().getRcode() == 0 ? STATUS_OK : STATUS_FAILED;
        } catch (InvalidProtocolBufferException e) {
            Logs.e(TAG, "handleIdentifyResp() " + e.getMessage());
            return STATUS_FAILED;
        }
    }
}
