/*
 * Abstract console message whose toString joins the line number and text the subclass supplies,
 * e.g. "lineNumber:12, message:boom".
 */
package app.webview.client;

import app.text.AppUtils2;

public abstract class ConsoleMessage {

    public abstract int getLineNumber();

    public abstract String getMessage();

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("lineNumber:").append(getLineNumber())
                .append(", message:").append(getMessage())
                .toString();
    }
}
