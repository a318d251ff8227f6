/*
 * Remembers image loads that failed for lack of a connection and replays them when a local
 * broadcast reports the network is back. put stores the target view, url and options in a static
 * map keyed by the view's id. init registers NetReceiver for the state-change action that
 * NetWorkStatePoster broadcasts, so it must run first. On each connected event the receiver
 * reissues every pending load through the app's image loader. It drops an entry when the load
 * succeeds, when its view has been collected, or when it fails while the connection is still
 * reported up.
 */
package com.dorvinia.cylavik.library.glide.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.image.glide.ImageLoaderProvider;
import app.log.Logger;
import app.util.NetworkUtils;

import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.library.glide.rds.GlideRdsUtil;

import java.lang.ref.SoftReference;

/**
 * 用于因无网络连接加载失败的图片任务，在网络连接恢复后进行重试
 */
public class ImageNoNetResumer {
    /**
     * Keyed by View id, so two views sharing an id, including views without one, keep only the
     * last entry put.
     */
    public static SparseArray<LoadParams> sNoNetFailCase = new SparseArray<>();

    public static void init(Context context){
        LocalBroadcastManager.getInstance(context).registerReceiver(new NetReceiver(),
            new IntentFilter("com.dorvinia.glide.NET_STATE_CHANGE"));
    }

    public static void put(ImageView imageView, String url, @Nullable ImageLoaderOptions imageLoaderOptions){
        if(imageView != null) {
            Logger.info("no connection, wait for retry, url: %s", url);
            sNoNetFailCase.put(imageView.getId(),
                new LoadParams(new SoftReference<>(imageView), url, imageLoaderOptions));
        }
    }

    public static void remove(int key){
        sNoNetFailCase.remove(key);
    }

    public static class LoadParams{
        public SoftReference<ImageView> imgRef;
        public String url;

        @Nullable
        public ImageLoaderOptions options;

        public LoadParams(SoftReference<ImageView> imgRef, String url, @Nullable ImageLoaderOptions options){
            this.imgRef = imgRef;
            this.url = url;
            this.options = options;
        }
    }

    public static class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as disconnected; on disconnect the monitoring label is set
            // with -1, which GlideRdsUtil maps to No Connection.
            boolean isConnected = intent.getBooleanExtra("netState", false);
            Logger.debug("网络状态变化：%s", isConnected);
            if (isConnected) {
                GlideRdsUtil.setNetWork(NetworkUtils.getNetworkType());
            } else {
                GlideRdsUtil.setNetWork(-1);
            }
            if (isConnected) {
                // Walks backwards so removing the current key does not shift the entries still to
                // visit.
                for (int i = sNoNetFailCase.size() - 1; i >= 0; i--) {
                    final int key = sNoNetFailCase.keyAt(i);
                    LoadParams p = sNoNetFailCase.get(key);
                    if (p != null) {
                        if(p.imgRef.get() == null){
                            Logger.info("网络恢复，容器被回收，url %s", p.url);
                            sNoNetFailCase.remove(key);
                            continue;
                        }
                        Logger.info("网络恢复，reload url %s on %s.", p.url, p.imgRef.get());
                        // The captured key, not the index, is used in the callbacks, because they
                        // may run after other entries have been removed.
                        ImageLoaderProvider.getInstance().loader.displayImageWithListener(p.url, p.imgRef.get(), p.options, new ImageLoadingListener() {
                            @Override
                            public void onResourceReady(String url, View view, Bitmap resource) {
                                sNoNetFailCase.remove(key);
                            }

                            @Override
                            public void onException(String url, View view, Exception e) {
                                // 如果网络为断开状态，则不进行删除，下次网络恢复后可重试。
                                if (NetWorkStatePoster.getConnectionState()) {
                                    sNoNetFailCase.remove(key);
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * Private, so only init inside this class creates the receiver.
         */
        private NetReceiver() {
        }
    }
}
