package com.valnezo.sdk.visible.status;

/**
 * 持有表情包加载状态的控件。
 */
public interface LoadStateHolder {
    /**
     * 表情包的加载状态。
     */
    enum LoadState {
        /**
         * 加载中。
         */
        LOADING,
        /**
         * 加载完成。
         */
        READY,
        /**
         * 加载失败。
         */
        FAILED
    }
}
