/*
 * Abstract resource load error carrying a code and description; toString renders "WebResourceError
 * ErrorCode:<code>, Description:<text>".
 */
package app.webkit.x5;

import app.text.AppUtils2;

@Deprecated
public abstract class LegacyWebResourceError {
    public abstract CharSequence getDescription();

    public abstract int getErrorCode();

    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceError ")
                .append("ErrorCode").append(':').append(getErrorCode()).append(", ")
                .append("Description").append(':').append(getDescription())
                .toString()
                ;
    }
}
