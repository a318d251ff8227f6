// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.data;

/** Extra fields of a store request. */
public class RequestMessage {
    public String content;
}
