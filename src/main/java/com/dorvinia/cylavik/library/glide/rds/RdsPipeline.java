/*
 * Mutable record of one image load's progress, which GlideRdsUtil fills in stage by stage and
 * sends as event parameters. Its fields are public and also reachable through getters and setters.
 * step holds the stage last entered, or the stage where the load stopped.
 */
package com.dorvinia.cylavik.library.glide.rds;

public class RdsPipeline {

    /**
     * Codes stored in step; 0 marks a successful end, so a failed load reports the stage it
     * stopped in.
     */
    public static final int STEP_FINISH = 0; // 流程结束
    public static final int STEP_DOWNLOAD = 1; // 下载步骤
    public static final int STEP_DECODE = 2; // 解码步骤
    public static final int STEP_CACHE = 3; //缓存步骤
    public static final int STEP_DECODE_START = 4; // 解码开始步骤


    public String transactionId; // 用于生成事件的唯一标示
    public String network; // 网络状态
    public String url; // 实时地址
    /**
     * -1 means no stage entered yet; volatile so a write on one thread is seen by the others.
     */
    public volatile int step = -1; // 进入的步骤或最终异常的步骤，正常结束为0
    public String cdn; // cdn
    public int downloadCost; // 下载请求用时
    /**
     * Derived from differences of System.currentTimeMillis, so it is in milliseconds.
     */
    public int decodeCost; // 解码用时
    public int cacheCost; // 缓存用时
    /**
     * Sum of downloadCost, cacheCost and decodeCost, set only when decoding succeeds.
     */
    public int totalCost; // 总用时
    public int contentLength; // 返回的字节
    public int appBytes; // App接收字节
    public String errMsg; // 错误信息
    public long downloadStartTime; // 下载开始时间 timestamp
    /**
     * Stamped when decoding starts and read when it ends to compute decodeCost.
     */
    public long decodeStartTime;
    public int httpCode; // http响应码
    /**
     * Defaults to empty, so rdsMap.remove(getOUrl()) never passes null to a ConcurrentHashMap when
     * no origin url was set.
     */
    public String oUrl = "";
    /**
     * Set for non-https urls by createImagePipelineTransaction and cleared when a download starts
     * on a pipeline that already has a url; while true, a decode failure is not posted.
     */
    public boolean hasNextRetry = false; // 是否可能还有下一次重试

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }


    public int getDownloadCost() {
        return downloadCost;
    }

    public void setDownloadCost(int downloadCost) {
        this.downloadCost = downloadCost;
    }

    public int getDecodeCost() {
        return decodeCost;
    }

    public void setDecodeCost(int decodeCost) {
        this.decodeCost = decodeCost;
    }

    public int getCacheCost() {
        return cacheCost;
    }

    public void setCacheCost(int cacheCost) {
        this.cacheCost = cacheCost;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getAppBytes() {
        return appBytes;
    }

    public void setAppBytes(int appBytes) {
        this.appBytes = appBytes;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getDecodeStartTime() {
        return decodeStartTime;
    }

    public void setDecodeStartTime(long decodeStartTime) {
        this.decodeStartTime = decodeStartTime;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getOUrl() {
        return oUrl;
    }

    public void setOUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public boolean isHasNextRetry() {
        return hasNextRetry;
    }

    /**
     * Writes the hasNextRetry field that isHasNextRetry reads.
     */
    public void setMaybeRetryNext(boolean hasNextRetry) {
        this.hasNextRetry = hasNextRetry;
    }
}
