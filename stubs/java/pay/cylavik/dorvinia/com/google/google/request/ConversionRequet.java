/* Stand-in for the payway library's Google Play billing module (billing service, not rebuilt): only the members this app calls. */
package pay.cylavik.dorvinia.com.google.google.request;

/** Base of the request type that reports a purchase to the pay server. */
public class ConversionRequet {
}
