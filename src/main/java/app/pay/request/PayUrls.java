/*
 * Holds the base URL that every recharge request path is appended to.
 */
package app.pay.request;

public final class PayUrls {

    public static String baseUrl = "https://recharge.example/payweb";

}
