package app.net.pipeline;

import io.netty.handler.codec.http.FullHttpResponse;

/**
 * Told of the response of a request sent through PipelineHttpClient, or of its failure.
 */
public interface HttpCallback {
    void onResponse(FullHttpResponse response);

    void onError(Throwable cause);
}
