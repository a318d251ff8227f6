/*
 * Abstract SSL error description. Subclasses supply the certificate, primary error code and URL,
 * and toString joins them as "primary error: <code> certificate: <cert> on URL: <url>", where a
 * null certificate prints as null.
 */
package app.webview.client;

import android.net.http.SslCertificate;

import app.text.AppUtils2;

public abstract class SslErrorInfo {

    public abstract SslCertificate getCertificate();

    public abstract int getPrimaryError();
    public abstract String getErrorUrl();

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("primary error: ").append(getPrimaryError())
                .append(" certificate: ").append(getCertificate())
                .append(" on URL: ").append(getErrorUrl())
                .toString();
    }
}
