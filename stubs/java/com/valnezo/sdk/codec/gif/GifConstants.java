// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.codec.gif;

public class GifConstants {
    public enum DisposalMethod { NONE, DO_NOT_DISPOSE, RESTORE_TO_BACKGROUND_COLOR, RESTORE_TO_PREVIOUS }
}
