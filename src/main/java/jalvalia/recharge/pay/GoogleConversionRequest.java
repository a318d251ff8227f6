/*
 * Empty ConversionRequet subclass that GooglePayHelper registers with RequestFactory.
 */
package jalvalia.recharge.pay;

import pay.cylavik.dorvinia.com.google.google.request.ConversionRequet;

public final class GoogleConversionRequest extends ConversionRequet {
}
