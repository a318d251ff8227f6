/*
 * Sets up the handler pipeline for each plain HTTP connection. Responses are decoded, gathered
 * into a single full message of up to 1 MiB and passed to ResponseHandler, while outgoing requests
 * are encoded.
 */
package app.net.pipeline;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.DefaultChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestEncoder;
import io.netty.handler.codec.http.HttpResponseDecoder;

/**
 * HTTP Channel 初始化对象
 */

public class PlainHttpInitializer extends ChannelInitializer {
    @Override
    public void initChannel(Channel ch) {
        ChannelPipeline pl = ((SocketChannel) ch).pipeline();
        HttpResponseDecoder decoder = new HttpResponseDecoder();
        DefaultChannelPipeline pipeline = (DefaultChannelPipeline) pl;
        // A null executor group means every handler runs on the channel's own event loop. Inbound
        // bytes go through decoder, then aggregator, then handler; outbound requests only go
        // through the encoder.
        pipeline.addLast(null, "decoder", decoder);
        pipeline.addLast(null, "encoder", new HttpRequestEncoder());
        // Responses whose body exceeds 1048576 bytes are rejected instead of being passed on to
        // ResponseHandler.
        pipeline.addLast(null, "aggregator", new HttpObjectAggregator(1048576));//方法聚合body
        pipeline.addLast(null, "handler", new ResponseHandler());
    }
}
