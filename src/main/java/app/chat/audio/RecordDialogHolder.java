/*
 * Holds one shared RecordDialog in a static field, null until assigned.
 */
package app.chat.audio;

import com.dorvinia.cylavik.kit.base.voice.RecordDialog;

public final class RecordDialogHolder {
    public static RecordDialog recordDialog;
}
