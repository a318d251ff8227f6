/*
 * Abstract console message exposing a line number and text; toString joins them as
 * "lineNumber:<n>, message:<text>" for logging.
 */
package app.webkit.x5;

import app.text.AppUtils2;

@Deprecated
public abstract class ConsoleMessage {
    public abstract int getLineNumber();

    public abstract String getMessage();

    public String toString() {
        return AppUtils2.newBuilderWith("lineNumber:")
                .append(getLineNumber()).append(',')
                .append(" message:").append(getMessage())
                .toString()
                ;
    }
}
