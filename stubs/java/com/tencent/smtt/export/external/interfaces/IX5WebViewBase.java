package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) core's web view, present only while the X5 core is loaded. The
 * one-letter name is the one the app calls.
 */
public interface IX5WebViewBase {
    /** Reload. */
    void e();
}
