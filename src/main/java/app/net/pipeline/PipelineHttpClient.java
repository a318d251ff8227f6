/*
 * Builds the Netty client setup for HTTP and HTTPS requests. Two shared bootstraps, one plain and
 * one TLS, are created when the class loads, and each has its own channel list. A client instance
 * only picks the bootstrap and list that match its ssl flag, and keeps the port and the callback
 * for the request. Channels get their HTTP handlers from the initializer given to createBootstrap.
 */
package app.net.pipeline;

import app.config.TaskCallback;
import app.util.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.AttributeKey;

import java.util.List;
import java.util.Vector;
import io.netty.channel.ReflectiveChannelFactory;

/**
 * HTTP 请求客户端
 */

public class PipelineHttpClient {

    public final static String TAG = LogUtil.makeTag(PipelineHttpClient.class);
    /**
     * Channel attribute key under which an HttpCallback can be attached to a channel.
     */
    public final static AttributeKey<HttpCallback> SESSION_KEY = AttributeKey.valueOf("PipelineHttpSession");

    /**
     * Vector-backed, so adds and removes from different threads are synchronized; the list is
     * shared by every plain-HTTP client instance.
     */
    public static List<Channel> PLAIN_SESSIONS = new Vector<Channel>();
    /**
     * Built once during class initialization, so the connect timeout read inside createBootstrap
     * is the value configured at that moment; later changes to connectionTimeout do not reach this
     * bootstrap.
     */
    public static Bootstrap PLAIN_BOOTSTRAP = createBootstrap(new PlainHttpInitializer());

    public static List<Channel> SSL_SESSIONS = new Vector<Channel>();
    public static Bootstrap SSL_BOOTSTRAP = createBootstrap(new SslHttpInitializer());

    /**
     * 请求发送与响应建立的Channel
     */
    public Channel channel;

    public List<Channel> sessions = null;
    public Bootstrap bootstrap = null;
    public String host = null;
    public int port = 0;

    public HttpCallback callback;

    /**
     * Each call creates a new NioEventLoopGroup, so the two static bootstraps run on separate
     * thread pools. Sockets are NioSocketChannel with Nagle disabled, 1 MiB (1048576 bytes) send
     * and receive buffers and a 1 MiB write high-water mark.
     */
    public static Bootstrap createBootstrap(ChannelInitializer<SocketChannel> initializer) {
        Bootstrap b = new Bootstrap();
        NioEventLoopGroup group = new NioEventLoopGroup();

        if(b.config().group() != null) {
            throw new IllegalStateException("group set already");
        } else {
            b.group(group);
            ReflectiveChannelFactory<NioSocketChannel> channelFactory = new ReflectiveChannelFactory<>(NioSocketChannel.class);

            if(b.config().channelFactory() != null) {
                throw new IllegalStateException("channelFactory set already");
            } else {
                b.channelFactory(channelFactory);
                b.option(ChannelOption.TCP_NODELAY, Boolean.valueOf(true));
                b.option(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, Integer.valueOf(1048576));
                b.option(ChannelOption.SO_SNDBUF, Integer.valueOf(1048576));
                b.option(ChannelOption.SO_RCVBUF, Integer.valueOf(1048576));
                b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, Integer.valueOf(TaskCallback.getConfig().connectionTimeout));  // 连接超时
                b.handler(initializer);
                return b;
            }
        }
    }

    /**
     * Selects the shared SSL or plain bootstrap and session list by the ssl flag; host stays null
     * here.
     */
    public PipelineHttpClient(int port, boolean ssl, HttpCallback knl) {
        this.port = port;
        this.callback = knl;
        if(ssl) {
            this.sessions = SSL_SESSIONS;
            this.bootstrap = SSL_BOOTSTRAP;
        } else {
            this.sessions = PLAIN_SESSIONS;
            this.bootstrap = PLAIN_BOOTSTRAP;
        }
    }

}
