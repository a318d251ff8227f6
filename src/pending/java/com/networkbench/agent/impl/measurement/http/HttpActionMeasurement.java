/*
 * Wraps a TransactionData as a Network-type measurement. The constructor writes the transaction's
 * status code back through setStatusCode and merges its tracking id into the JSON extras. Both
 * changes land on the caller's own TransactionData object, not on a copy. getUrl rebuilds the full
 * URL by appending the query string when one is present.
 */
package com.networkbench.agent.impl.measurement.http;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.transaction.TransactionData;
import com.networkbench.agent.impl.measurement.BaseMeasurement;
import com.networkbench.agent.impl.measurement.RequestMessage;
import com.networkbench.agent.impl.util.AgentConfiguration;

import org.json.JSONObject;

public class HttpActionMeasurement extends BaseMeasurement {
    public TransactionData transactionData;

    public HttpActionMeasurement(TransactionData transactionData) {
        super(RequestMessage.Network);
        this.transactionData = transactionData;
        // setStatusCode writes into transactionData, so the field must be assigned on the line
        // above first.
        setStatusCode(transactionData.getStatusCode());

        addTrackingId(transactionData.getTrackingId());
    }

    public void setStatusCode(int statusCode) {
        transactionData.setStatusCode(statusCode);
    }

    // Merges the tracking id into the transaction's JSON extras under the configured key.
    public void addTrackingId(String trackingId) {
        // A null or empty id leaves extraData untouched.
        if (TextUtils.isEmpty(trackingId)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();
            // Existing extras are parsed first so that earlier keys survive; extras {"a":1} plus
            // id "x" become {"a":1} with "x" added under the configured key.
            if (!TextUtils.isEmpty(transactionData.extraData)) {
                jo = new JSONObject(transactionData.extraData);
            }
            jo.put(AgentConfiguration.getInstance().trackingIdKey, trackingId);
            transactionData.extraData = jo.toString();
        } catch (Throwable throwable) {
        }
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public String getUrl() {
        String url = transactionData.getUrl();
        // For url "/p" and query "a=1" the result is "/p?a=1"; an empty or null query returns the
        // URL alone.
        if (!TextUtils.isEmpty(transactionData.getQueryString())) {
            url = new StringBuilder().append(url).append("?").append(transactionData.getQueryString()).toString();
        }

        return url;
    }

    @Override
    public String toString() {
        return new StringBuilder("HttpActionMeasurement{").append(this.transactionData.toString()).append('}').toString();
    }
}
