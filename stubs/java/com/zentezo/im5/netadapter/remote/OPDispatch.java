/*
 * Stand-in for the relocated IM5 network adapter (outside code): told of every ended task by op.
 */
package com.zentezo.im5.netadapter.remote;

public interface OPDispatch {

    void dispatch(int op, int taskId, int errType, int errCode, String desc);
}
