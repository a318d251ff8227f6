package com.zentezo.im5.sdk.dns.bean;

import com.google.gson.JsonObject;

/**
 * The addresses the app-DNS service answers with; each section's toString() is the JSON stored
 * by AppDnsStorage.
 */
public class ResponseData {
    public long update_inteval;
    public long httpdns_update_inteval;
    public JsonObject idc = new JsonObject();
    public JsonObject idc_backup = new JsonObject();
    public JsonObject cdn = new JsonObject();
    public JsonObject longlink = new JsonObject();
    public JsonObject shortlink = new JsonObject();
    public JsonObject dns = new JsonObject();
}
