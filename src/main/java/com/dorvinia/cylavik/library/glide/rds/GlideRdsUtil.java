/*
 * Gathers timing and error data for one image load and posts it as an EVENT_SUPPORT_IMAGE_PIPELINE
 * event through the RDS agent. Each load's RdsPipeline sits in the static rdsMap, often under
 * several keys at once: its transaction id from createImagePipelineTransaction, then its request
 * url and origin url from startImageDownloadPipeline. The update methods find it by url and fill
 * in download, cache and decode stages. When a stage ends the load they post it and remove its url
 * keys, while postImagePipeline removes the transaction-id key. findReason and its helpers turn a
 * Glide failure into a short stage label plus an appended message.
 */
package com.dorvinia.cylavik.library.glide.rds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.NetworkUtils;
import app.util.StringUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsParam;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GlideRdsUtil {

    /**
     * Keys are transaction ids and urls. ConcurrentHashMap rejects null keys, so methods check a
     * key before get, put or remove.
     */
    public static ConcurrentHashMap<String, RdsPipeline> rdsMap = new ConcurrentHashMap<>();

    // 网络类型
    public static String networkType = "N/A";


    /**
     * 创建事务
     * @param transactionId String， 事务ID
     * @param url String， 图片URL地址
     **/
    public static void createImagePipelineTransaction(String transactionId, final String url) {
        if (StringUtils.isNullOrEmpty(transactionId) || StringUtils.isNullOrEmpty(url)) {
            return;
        }
        RdsPipeline pipeline = new RdsPipeline();
        pipeline.setOUrl(url);
        pipeline.setTransactionId(transactionId);
        if (!url.startsWith("https")) {
            // 非https地址，标记后续可能重试
            pipeline.setMaybeRetryNext(true);
        }
        rdsMap.put(transactionId, pipeline);
    }

    /**
     * 上报图片加载全流程事件
     *
     * @param pipeline
     */

    public static void postImagePipeline(final RdsPipeline pipeline) {
        if (networkType.equals("N/A")) {
            // 主动获取网络状态
            GlideRdsUtil.setNetWork(NetworkUtils.getNetworkType());
        }
        // A pipeline that was never registered gets a fresh UUID; otherwise its transaction-id key
        // is dropped here, while callers remove the url keys.
        if (pipeline.getTransactionId() == null) {
            pipeline.setTransactionId(generateTransactionId());
        } else {
            rdsMap.remove(pipeline.getTransactionId());
        }
        // The callback builds the parameters from the pipeline's fields at the moment the agent
        // calls get.
        RdsAgentFactory.getRdsAgent().postEvent("EVENT_SUPPORT_IMAGE_PIPELINE", new RdsAgent.RdsParamCallback() {
            @Override
            public RdsParam get() {
                return RdsParam.create("url", pipeline.getUrl())
                        .put("transactionId", pipeline.getTransactionId())
                        .put("network", networkType)
                        .put("step", pipeline.getStep())
                        .put("cdn", pipeline.getCdn())
                        .put("totalCost", pipeline.getTotalCost())
                        .put("downloadCost", pipeline.getDownloadCost())
                        .put("decodeCost", pipeline.getDecodeCost())
                        .put("cacheCost", pipeline.getCacheCost())
                        .put("contentLength", pipeline.getContentLength())
                        .put("appBytes", pipeline.getAppBytes())
                        .put("errMsg", pipeline.getErrMsg())
                        .put("httpCode", pipeline.getHttpCode());
            }
        });
    }


    /**
     * 从流程中取出一个有效的reason，并将异常信息追加到msgBuilder：
     * 1. 非GlideException时，返回其message；
     * 2. GlideException无causes时返回"download"，LoadPath/DecodePath失败时返回"decode"；
     * 3. 能取到dataSource时，按dataSource返回；
     * 4. 否则遍历getCauses()，递归解析，返回第一个非空的reason。
     * @param e
     * @param msgBuilder
     * @return
     */
    public static String findReason(@NonNull Exception e, @NonNull StringBuilder msgBuilder) {
        // For errors that are not Glide's, the cause's message goes to msgBuilder and the
        // exception's own message, possibly null, is the reason.
        if (!(e instanceof GlideException)) {
            Throwable cause = e.getCause();
            if (cause != null){
                msgBuilder.append(cause.getMessage());
            }
            return e.getMessage();
        }

        GlideException ge = (GlideException) e;

        // A GlideException with no causes is labelled a download failure.
        if (ge.getCauses() == null || ge.getCauses().isEmpty()) {
            msgBuilder.append(ge.getMessage());
            return "download";
        }

        // Matched on message text, so the decode label depends on Glide's wording for load and
        // decode path failures.
        if (ge.getMessage().contains("Failed LoadPath") || ge.getMessage().contains("Failed DecodePath")) {
            setExceptionMessage(ge, msgBuilder);
            return "decode";
        }

        DataSource dataSource = getDataSource(ge);

        // Example: DATA_DISK_CACHE gives "cache" and REMOTE gives "download".
        if (dataSource != null) {
            setExceptionMessage(ge, msgBuilder);
            return getReasonFromDataSource(dataSource);
        }
        String reason = "";

        // Stops at the first nested GlideException that yields a non-empty reason, so later causes
        // are not appended. HTTP causes add only their status code and others their message and a
        // semicolon. If nothing matches, the result is empty.
        for(Throwable t : ge.getCauses()) {
            if (t instanceof GlideException) {
                reason = findReason((GlideException) t, msgBuilder);
                if (!StringUtils.isNullOrEmpty(reason)) {
                    break;
                }
            } else if (t instanceof HttpException) {
                msgBuilder.append(((HttpException) t).getStatusCode());
            } else {
                msgBuilder.append(t.getMessage());
                msgBuilder.append(";");
            }
        }

        return reason;
    }

    public static String generateTransactionId(){
        return UUID.randomUUID().toString();
    }

    @Nullable
    public static DataSource getDataSource(GlideException ge) {
        try {
            // Reads Glide's private dataSource field by reflection; any failure, such as the field
            // being absent, yields null and findReason falls through to the causes.
            Field f = GlideException.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (DataSource) f.get(ge);
        } catch (Exception exception) {
            return null;
        }
    }

    @NonNull
    public static String getReasonFromDataSource(@NonNull DataSource dataSource) {
        // All three cache sources map to "cache", LOCAL to "decode", and any other value to an
        // empty string.
        switch (dataSource) {
            case MEMORY_CACHE:
            case RESOURCE_DISK_CACHE:
            case DATA_DISK_CACHE:
                return "cache";
            case REMOTE:
                return "download";
            case LOCAL:
                return "decode";
            default:
        }
        return "";
    }

    /**
     * For a leaf, appends its cause's message, or its own message when there is no cause.
     * Otherwise it recurses depth first through every cause and, unlike findReason, never stops
     * early.
     */
    public static void setExceptionMessage(@NonNull GlideException ge, StringBuilder Message) {
        if(ge.getCauses() == null || ge.getCauses().isEmpty()){
            if( ge.getCause() != null) {
                Message.append(ge.getCause().getMessage());
                Message.append(";");
            }else {
                Message.append(ge.getMessage());
            }
            return;
        }
        for(Throwable t : ge.getCauses()) {
            if (t instanceof GlideException) {
                setExceptionMessage((GlideException) t ,Message);
            } else if (t instanceof HttpException) {
                Message.append(((HttpException) t).getStatusCode());
            } else {
                Message.append(t.getMessage());
                Message.append(";");
            }
        }
    }


    /**
     * Maps codes to labels: -101 is WIFI, -1 and 0 are No Connection, 1 to 3 are 2G to 4G, and
     * anything else is empty.
     */
    public static void setNetWork(int networkInfo) {
        switch (networkInfo) {
            case -101:
                networkType = "WIFI";
                break;
            case -1:
            case 0:
                networkType = "No Connection";
                break;
            case 1:
                networkType = "2G";
                break;
            case 2:
                networkType = "3G";
                break;
            case 3:
                networkType = "4G";
                break;
            default:
                networkType = "";
        }
    }

    /**
     * 更新事务--图片下载开始
     *
     * @param url
     * @param originUrl
     * @param transactionId
     */

    public static void startImageDownloadPipeline(String url, final String originUrl, String transactionId) {
        if (StringUtils.isNullOrEmpty(url) || StringUtils.isNullOrEmpty(originUrl)) {
            return;
        }
        RdsPipeline pipeline = null;
        // With no transaction id a new pipeline is always made, and it is reachable only through
        // url keys, so it is also stored under the origin url.
        if (transactionId != null) {
            pipeline = rdsMap.get(transactionId);
        }

        if (pipeline == null) {
            // 未找到已有事务，新建
            pipeline = new RdsPipeline();
        }
        // A url already set means an earlier download attempt on this pipeline, so no further
        // retry is expected and a later decode failure will be posted.
        if (pipeline.getUrl() != null) {
            // url存在，表示之前发起过请求，此次为重试
            pipeline.setMaybeRetryNext(false);
        }
        pipeline.setStep(RdsPipeline.STEP_DOWNLOAD);
        pipeline.setUrl(url);
        pipeline.setOUrl(originUrl);
        if (transactionId == null) {
            rdsMap.put(originUrl, pipeline);
        }
        // Stored under the requested url too, so the update methods can find it by the url the
        // request uses.
        rdsMap.put(url, pipeline);
    }


    /**
     * 更新事务--图片下载
     *
     * @param url
     * @param currentUrl
     * @param cdnHost
     * @param httpCode
     * @param contentLength
     * @param cosetTime
     * @param appBytes
     * @param errMsg
     * @param pipelineFinish
     */

    public static void updateImageDownloadStatus(String url,
                                                                  String currentUrl,
                                                                  String cdnHost,
                                                                  int httpCode,
                                                                  int contentLength,
                                                                  long cosetTime,
                                                                  int appBytes,
                                                                  String errMsg,
                                                                  boolean pipelineFinish) {
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }

        // Found only if startImageDownloadPipeline stored the pipeline under this url; otherwise
        // the update is dropped.
        RdsPipeline pipeline = rdsMap.get(url);
        if (pipeline == null) {
            return;
        }
        // The url field becomes currentUrl, but the key removed below is still the url argument.
        pipeline.setUrl(currentUrl);
        pipeline.setCdn(cdnHost);
        pipeline.setHttpCode(httpCode);
        pipeline.setErrMsg(errMsg);
        pipeline.setAppBytes(appBytes);
        pipeline.setContentLength(contentLength);
        // Narrowed to int, so a cost above Integer.MAX_VALUE wraps.
        pipeline.setDownloadCost((int) cosetTime);
        // Only a finished download ends the transaction here; otherwise later cache and decode
        // updates keep adding to it.
        if (pipelineFinish) {
            //下载结束
            postImagePipeline(pipeline);
            rdsMap.remove(url);
            rdsMap.remove(pipeline.getOUrl());
        }

    }

    /**
     * Ends the url's transaction with a failure that is neither a decode error nor an HTTP 4xx.
     */
    public static void postOtherException(String url, String errMsg) {
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        RdsPipeline pipeline = rdsMap.get(url);
        if (pipeline == null) {
            return;
        }
        pipeline.setErrMsg(errMsg);
        // Posts whatever stage and costs are already recorded, with only errMsg changed.
        postImagePipeline(pipeline);
        rdsMap.remove(url);
        rdsMap.remove(pipeline.getOUrl());
    }

    /**
     * 更新事务--图片解码
     */
    public static void updateImageDecodeStatus(String url,
                                                                boolean fromEvent,
                                                                String errMsg,
                                                                boolean fail) {
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }

        RdsPipeline pipeline = rdsMap.get(url);
        if (pipeline == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Called twice per decode: with fromEvent true to stamp the start, then false to compute
        // the cost. Example: a start at 1000 ms and an end at 1250 ms give a decodeCost of 250.
        if (fromEvent) {
            pipeline.setDecodeStartTime(now);
        } else {
            pipeline.setDecodeCost((int) (now - pipeline.getDecodeStartTime()));
        }
        if (!fail && !fromEvent) {
            pipeline.setStep(RdsPipeline.STEP_FINISH);
            pipeline.setErrMsg(null);
            // The total is only the three recorded costs: download 300, cache 20 and decode 250
            // give 570.
            pipeline.setTotalCost(pipeline.getDownloadCost() + pipeline.getCacheCost() + pipeline.getDecodeCost());
            //成功
        } else {
            pipeline.setStep(RdsPipeline.STEP_DECODE);
        }
        pipeline.setErrMsg(errMsg);
        // Reads as (fail and no retry expected) or (end call without failure). A failure on a
        // pipeline flagged for retry is held for the next attempt, and the start call never posts.
        if (fail && (!pipeline.isHasNextRetry()) || ((!fromEvent) && (!fail))) {
            postImagePipeline(pipeline);
            rdsMap.remove(url);
            rdsMap.remove(pipeline.getOUrl());
        }

    }

    /**
     * 更新事务--缓存状态
     *
     * @param url
     * @param cost
     * @param errMsg
     * @param forApp
     */
    public static void updateImageCacheStatus(String url,
                                                               int cost,
                                                               String errMsg,
                                                               boolean forApp) {
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        RdsPipeline pipeline = rdsMap.get(url);
        if (pipeline == null) {
            return;
        }
        // Records the cache stage and its cost without posting; the pipeline stays in the map for
        // the decode update.
        pipeline.setStep(RdsPipeline.STEP_CACHE);
        pipeline.setErrMsg(errMsg);
        pipeline.setCacheCost(cost);
    }
}
