/*
 * Abstract description of an SSL failure, giving its certificate, primary error code and URL;
 * toString formats all three for logs.
 */
package app.webkit.x5;

import android.net.http.SslCertificate;

import app.text.AppUtils2;

@Deprecated
public abstract class LegacySslError {
    public abstract SslCertificate getCertificate();

    public abstract int getPrimaryError();

    public abstract String getErrorUrl();

    public String toString() {
        // A null certificate or URL prints as "null" through StringBuilder.append.
        return AppUtils2.newBuilderWith("primary error: ").append(getPrimaryError()).
                append(" certificate: ")
                .append(getCertificate())
                .append(" on URL: ")
                .append(getErrorUrl())
                .toString()
                ;
    }
}
