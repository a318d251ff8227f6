/*
 * Abstract resource load error. toString prints the subclass's code and description as
 * "WebResourceError ErrorCode:<code>, Description:<text>", and a null description prints as null.
 */
package app.webview.client;

import app.text.AppUtils2;

public abstract class WebResourceErrorInfo {

    public abstract int getErrorCode();
    public abstract CharSequence getDescription();

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceError ")
                .append("ErrorCode:").append(getErrorCode())
                .append(", Description:").append(getDescription())
                .toString();
    }
}
