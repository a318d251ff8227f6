package app.net.pipeline;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;

/**
 * Last handler of the pipeline: hands the aggregated response to the callback of the channel's
 * session (PipelineHttpClient.SESSION_KEY).
 */
public class ResponseHandler extends SimpleChannelInboundHandler<FullHttpResponse> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpResponse response) {
        HttpCallback callback = ctx.channel().attr(PipelineHttpClient.SESSION_KEY).get();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        HttpCallback callback = ctx.channel().attr(PipelineHttpClient.SESSION_KEY).get();
        if (callback != null) {
            callback.onError(cause);
        }
        ctx.close();
    }
}
