/*
 * Sets up each HTTPS connection in the same way as the plain initializer, with a client-mode TLS
 * handler placed first in the pipeline. Every channel gets its own SSLContext and SSLEngine, built
 * when the channel is initialized.
 */
package app.net.pipeline;

import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.DefaultChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestEncoder;
import io.netty.handler.codec.http.HttpResponseDecoder;
import io.netty.handler.ssl.SslHandler;

/**
 * HTTPS Channel 初始化对象
 */

public class SslHttpInitializer extends ChannelInitializer {
    @Override
    public void initChannel(Channel ch) throws IOException {
        ChannelPipeline pl = ((SocketChannel) ch).pipeline();

        SSLContext ctx = null;
        try {
            // Passing null to init uses the JSSE default key managers, trust managers and random
            // source. Any setup failure is rethrown as an IOException that carries only the
            // message.
            ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        SSLEngine engine = ctx.createSSLEngine();
        // Client mode makes this side start the TLS handshake as the connecting party.
        engine.setUseClientMode(true);
        SslHandler handler = new SslHandler(engine);
        DefaultChannelPipeline pipeline = (DefaultChannelPipeline) pl;
        // Added first so that incoming bytes are decrypted before the HTTP decoder sees them and
        // encoded requests are encrypted last before they are written.
        pipeline.addLast(null, "ssl", handler);
        pipeline.addLast(null, "decoder", new HttpResponseDecoder());
        pipeline.addLast(null, "encoder", new HttpRequestEncoder());
        pipeline.addLast(null, "aggregator", new HttpObjectAggregator(1048576));//方法聚合body
        pipeline.addLast(null, "handler", new ResponseHandler());
    }
}
