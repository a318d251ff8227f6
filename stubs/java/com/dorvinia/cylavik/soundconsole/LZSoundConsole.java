package com.dorvinia.cylavik.soundconsole;

import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.liveutilities.JNIRubberband;

/**
 * Stand-in for the native sound console (a JNI library that is not available): it holds the
 * reverb and pitch engines and handles that its users set, and the selected type. Only the
 * members its users call.
 */
public class LZSoundConsole {

    public enum LZSoundConsoleType {
        Default, Minion
    }

    public JNIReverbEngine reverbEngine;
    public JNIRubberband rubberband;
    public long reverbHandle;
    public long rubberbandHandle;
    public LZSoundConsoleType consoleType = LZSoundConsoleType.Default;

    public void setType(LZSoundConsoleType type) {
        this.consoleType = type;
    }
}
