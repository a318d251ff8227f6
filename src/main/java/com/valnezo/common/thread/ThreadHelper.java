package com.valnezo.common.thread;

/**
 * Names the thread a callback is delivered on.
 */
public class ThreadHelper {

    public enum ThreadMode {
        /** The thread the result arrives on. */
        Current,
        /** The main thread. */
        UI,
        /** A background thread for heavy work. */
        Heavy
    }
}
