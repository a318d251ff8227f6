/*
 * Stand-in for the relocated STN network core that the IM5 SDK was built against (outside code).
 * Only the result codes the SDK reads.
 */
package com.zentezo.im5.netcore.stn;

public final class StnLogic {

    /** buf2resp: the response was decoded; the task ends normally. */
    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    /** buf2resp: the response could not be decoded; the task ends with ectEnDecode. */
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;

    /** Error types handed to onTaskEnd. */
    public static final int ectOK = 0;
    public static final int ectEnDecode = 7;
    public static final int ectLocal = 9;

    private StnLogic() {
    }
}
