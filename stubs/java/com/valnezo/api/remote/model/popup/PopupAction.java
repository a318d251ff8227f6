// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.api.remote.model.popup;

/** What a tap on a popup does: type "popup" shows the nested popup, other types open a link. */
public class PopupAction {
    public String type;
    public PopupInfo popup;
    public String link;
}
