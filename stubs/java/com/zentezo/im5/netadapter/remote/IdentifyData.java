/*
 * Stand-in for the relocated IM5 network adapter (outside code): the identify request that is
 * sent first on a new long link.
 */
package com.zentezo.im5.netadapter.remote;

public class IdentifyData {

    private byte[] identifyBuf;
    private byte[] hashBuf;
    private int[] reqRespCmdID;

    public byte[] getIdentifyBuf() {
        return identifyBuf;
    }

    public void setIdentifyBuf(byte[] identifyBuf) {
        this.identifyBuf = identifyBuf;
    }

    public byte[] getHashBuf() {
        return hashBuf;
    }

    public void setHashBuf(byte[] hashBuf) {
        this.hashBuf = hashBuf;
    }

    public int[] getReqRespCmdID() {
        return reqRespCmdID;
    }

    public void setReqRespCmdID(int[] reqRespCmdID) {
        this.reqRespCmdID = reqRespCmdID;
    }
}
