/*
 * Stand-in for the long link's TCP router and access server (test support, not app code), beside
 * the API server stand-in and sharing its Store. It listens on 127.0.0.1 (conf.json "local":
 * longLinkHost, which LocalServer points at its port) and speaks the packet framing that the app's
 * codec (itlib.net.io.channel.codec.TaskHelper) writes and reads: size, version, task id, command
 * id, body. As the router it answers the router query (0x7f01) with its own address; as the access
 * server it registers channels (0x7f02, the app id echoed), answers the no-op probe (0x7f00), the
 * heartbeat (command 5) and the order-status command (0x111) from Store's orders. Bodies go plain,
 * as the app sends them while an address has no key. push(cmdId, body) sends a command to every
 * registered link; drop() closes them, as a lost network would.
 */
package apiserver;

import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class LongLinkServer {

    private static final int NOOP = 5;
    private static final int ORDER_STATUS = 0x111;
    private static final int PROBE = 0x7f00;
    private static final int ROUTER = 0x7f01;
    private static final int REGISTER = 0x7f02;
    /** The version of the access addresses handed out: 4 and above register their channel. */
    private static final int ACCESS_VERSION = 5;

    private final Store store;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final List<Socket> registered = new CopyOnWriteArrayList<>();
    private ServerSocket listener;
    private int heartbeats;
    private int registrations;

    LongLinkServer(Store store) {
        this.store = store;
    }

    /** Listens on port (0: a free one). */
    void start(int port) throws IOException {
        listener = ApiServer.listen(port, "long-link", socket -> {
            open.add(socket);
            return () -> serve(socket);
        });
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        drop(open);
    }

    int port() {
        return listener.getLocalPort();
    }

    synchronized int heartbeats() {
        return heartbeats;
    }

    synchronized int registrations() {
        return registrations;
    }

    /** Sends a command from the server (task id 0, no task of the client's) to every registered link. */
    void push(int cmdId, byte[] body) {
        for (Socket s : registered) {
            try {
                write(s, ACCESS_VERSION, 0, cmdId, body);
            } catch (IOException ignored) {
            }
        }
    }

    /** Closes every registered link; how many there were. */
    int drop() {
        return drop(registered);
    }

    private int drop(List<Socket> links) {
        int n = links.size();
        for (Socket s : links) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        return n;
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int size = in.readInt();
                int version = in.readByte();
                int taskId = in.readUnsignedShort();
                int cmdId = in.readUnsignedShort();
                byte[] body = new byte[size - 9];
                in.readFully(body);
                byte[] answer = answer(s, cmdId, body);
                if (answer != null) {
                    write(s, version, taskId, cmdId, answer);
                }
            }
        } catch (IOException e) {
            // the client went away, or drop() closed the link
        } finally {
            open.remove(s);
            registered.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private byte[] answer(Socket s, int cmdId, byte[] body) throws IOException {
        switch (cmdId) {
            case ROUTER: {
                // one access address (this listener), no second list, the addresses' version, the app id asked with
                ByteBuffer out = ByteBuffer.allocate(2 + 6 + 2 + 2 + body.length);
                out.putShort((short) 1).put(InetAddress.getByName("127.0.0.1").getAddress()).putShort((short) port());
                out.putShort((short) 0).putShort((short) ACCESS_VERSION).put(body);
                return out.array();
            }
            case REGISTER:
                synchronized (this) {
                    registrations++;
                }
                registered.add(s);
                return body;
            case PROBE:
                return body;
            case NOOP:
                synchronized (this) {
                    heartbeats++;
                }
                return body;
            case ORDER_STATUS:
                return orderStatus(body);
            default:
                return null;
        }
    }

    /** The order's status as the app reads it: 0 paid, 1 not yet, 4 no such order. */
    private byte[] orderStatus(byte[] body) throws IOException {
        long orderId = LZPayPtlbuf.RequestAsOrderStatus.PARSER.parseFrom(body).timestamp;
        int status;
        synchronized (store) {
            Store.Order o = store.orders.get(String.valueOf(orderId));
            status = o == null ? 4 : o.status == 2 ? 0 : 1;
        }
        return LZPayPtlbuf.ResponseAsOrderStatus.newBuilder().setStatus(status).build().toByteArray();
    }

    private static void write(Socket s, int version, int taskId, int cmdId, byte[] body) throws IOException {
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(9 + body.length);
            out.writeByte(version);
            out.writeShort(taskId);
            out.writeShort(cmdId);
            out.write(body);
            out.flush();
        }
    }
}
