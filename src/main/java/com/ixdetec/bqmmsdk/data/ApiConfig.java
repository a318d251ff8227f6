/*
 * Holds the static API token and base address shared across the SDK.
 */
package com.ixdetec.bqmmsdk.data;

public class ApiConfig {
    public static String token;

    public static String apiUrl = "https://api.emoji-service.example:1443/api";

    public static String getToken() {
        return token;
    }
}
