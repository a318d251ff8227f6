/*
 * Stand-in for the relocated IM5 network adapter (outside code): the caller's side of one task.
 */
package com.zentezo.im5.netadapter.remote;

import com.google.protobuf.MessageLite;

public interface OnTaskEnd {

    /** Reads the decoded response and returns its result code (0 for success). */
    int buf2resp(MessageLite.Builder respBuilder);

    /** The task ended; errType and errCode are 0 when a response arrived. */
    void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper);
}
