/*
 * Mutable holder for a resource response: MIME type, encoding, body stream and optionally status
 * code, reason phrase and headers. Fields are public and also reachable through getters and
 * setters, so a caller can fill an instance piecemeal after the no-argument constructor.
 */
package app.webview.core;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponse {

  public String mimeType;
  public String encoding;
  public InputStream data;
  public int statusCode;
  public String reasonPhrase;
  public Map<String, String> responseHeaders;

  /**
   * Leaves statusCode at 0 and reasonPhrase and responseHeaders null.
   */
  public ResourceResponse(String mimeType, String encoding, InputStream data) {
    this.mimeType = mimeType;
    this.encoding = encoding;
	setData(data);
  }

  /**
   * Goes through the setters, so status and reason are always assigned together.
   */
  public ResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
	this.mimeType = mimeType;
	this.encoding = encoding;
	setData(data);
	setStatusCode(statusCode, reasonPhrase);
	setResponseHeaders(responseHeaders);
  }
  /**
   * Every field keeps its default: null references and status 0.
   */
  public ResourceResponse() {}

  public InputStream getData() {
    return data;
  }

  public String getEncoding() {
    return encoding;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getReasonPhrase() {
    return reasonPhrase;
  }

  public Map<String, String> getResponseHeaders() {
    return responseHeaders;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setData(InputStream data) {
    this.data = data;
  }

  public void setResponseHeaders(Map<String, String> responseHeaders) {
    this.responseHeaders = responseHeaders;
  }

  /**
   * No range check: any int is stored, and reason may be null.
   */
  public void setStatusCode(int statusCode, String reasonPhrase) {
    this.statusCode = statusCode;
    this.reasonPhrase = reasonPhrase;
  }
}
