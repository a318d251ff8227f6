/* Stand-in for the payway library's Google Play billing module (billing service, not rebuilt): only the members this app calls. */
package pay.cylavik.dorvinia.com.google.google;

/** Told of a Google Play purchase; the stand-in never completes one. */
public interface OnPayListener {
}
