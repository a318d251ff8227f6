package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Stand-in for the Sensors Analytics SDK's auto-track helper (the SDK is not served by the
 * registries here). Its build plugin replaced web-view loads with these calls, so the load calls
 * hand on to the view; the click, dialog and fragment tracking calls send nothing, since the
 * analytics service is not part of this app.
 */
public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    public static void loadUrl(Object webView, String url) {
        invoke(webView, "loadUrl", new Class<?>[]{String.class}, url);
    }

    public static void loadData(Object webView, String data, String mimeType, String encoding) {
        invoke(webView, "loadData", new Class<?>[]{String.class, String.class, String.class}, data, mimeType, encoding);
    }

    public static void loadDataWithBaseURL(Object webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        invoke(webView, "loadDataWithBaseURL",
                new Class<?>[]{String.class, String.class, String.class, String.class, String.class},
                baseUrl, data, mimeType, encoding, historyUrl);
    }

    private static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) {
            return;
        }
        try {
            Method method = target.getClass().getMethod(name, types);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackExpandableListViewOnChildClick(View parent, View v, int groupPosition, int childPosition) {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
