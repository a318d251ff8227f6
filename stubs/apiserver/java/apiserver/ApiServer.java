/*
 * Stand-in for the app's API server and its account-kit sign-in server (test support, not app
 * code). One HTTP server on 127.0.0.1 answers every path the app calls on its ServerHosts hosts
 * (assets/conf.json "local": all hosts http://127.0.0.1:18080) in the {"code","msg","data"} shape
 * that com.velmero.common.http.HttpClient reads; the pay web paths answer with "rCode" as
 * app.stats.event.ResponseUtils reads. Every answer is worked out from Store. No SMS is sent: the
 * code issued for a phone is read with codeFor(phone). Orders stay unpaid until setOrderPaid.
 * The IM ops of the IM5 SDK are served by ImServer on its own port. As the OSS endpoint of the IM
 * upload infos (bucket "files", path-style) it answers PutObject from a key id an upload info issued,
 * keeping the file under /files/ (ossPuts lists the objects) and answering the upload callback
 * with its body.
 * Push token uploads are kept per device (pushToken), heartbeats counted per user (heartbeats),
 * RDS log archives kept as received (rdsArchives), Cobub's uploads (conf.json cobubHost) kept
 * by path (cobubPosts).
 * The log server's paths (conf.json logHost, logCmdHost) keep the log files uploaded (logFiles)
 * and hand out the log commands that a test gives (addLogCommand); cutLogUploads(n) closes the
 * next n uploads unanswered, as a network error. Web pages that a test publishes (putPage) are
 * served as they are, for the web view's engine. The H5 cache's resource-group config lists the
 * resources that a test adds (addCachedResource).
 * As Qiniu's upload host (the Qiniu SDK stand-in's qiniu.upload.url) it keeps blocks and joins
 * them into files under /files/, and answers FiUp's upload check; cutQiniuBlock(n) closes the n-th
 * next block upload unanswered. Under /files/ a name with a CDN size rule (_WxH, maybe .webp) is
 * the stored picture of that name (the stand-in scales none). A "Range: bytes=N-" request gets the
 * rest of the file from N (206); cutFileDownloads(n) closes the next n downloads after half
 * their body, as a network cut.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;

public final class ApiServer {

    /** Ends a request with this code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        /** Also sent as a "prompt" of type 0, which the app shows as a toast. */
        boolean prompt;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail prompt() {
            prompt = true;
            return this;
        }
    }

    static final class Req {
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        HttpExchange exchange;
        Store.User user;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A body field, or else a query parameter. */
        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(key);
        }

        int num(String key, int def) {
            String s = str(key);
            try {
                return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final int PAGE_SIZE = 20;

    private final Store store = new Store();
    private final Gson gson = new Gson();
    private final ImServer im = new ImServer(store, this);
    private final LongLinkServer longLink = new LongLinkServer(store);
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Function<Req, Object>> payRoutes = new HashMap<>();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        this(18080);
    }

    /** port 0 takes free ports; port() tells which. Otherwise the long link listens on port + 1. */
    public ApiServer(int port) {
        this.requestedPort = port;
        // account-kit (authAccountHost ends with "/")
        routes.put("/api/account/sendIdentityCode", this::sendCode);
        routes.put("/api/account/authentication", this::authenticate);
        // sign-in, profile, start-up
        routes.put("/user/login", this::login);
        routes.put("/user/addUserInfo", this::addUserInfo);
        routes.put("/user/getSelfUserInfo", r -> me(r));
        routes.put("/user/getOtherUserInfo", this::otherUser);
        routes.put("/user/updateBaiscUserInfo", this::updateBasic);
        routes.put("/user/updateUserPortraitInfo", this::updatePortrait);
        routes.put("/user/compositeUserInfo", this::composite);
        routes.put("/user/getToken", this::imToken);
        routes.put("/review/text", this::reviewText);
        routes.put("/upload/image", this::upload);
        routes.put("/online/heartbeat", this::heartbeat);
        routes.put("/uploadToken", this::uploadToken);
        routes.put("/v1/postevent", this::cobub);
        routes.put("/v1/postclientdata", this::cobub);
        routes.put("/config/normals", this::configNormals);
        routes.put("/report", this::report);
        // relations
        routes.put("/relation/info", this::relationInfo);
        routes.put("/relation/visitor", this::visit);
        routes.put("/relation/follow", r -> relate(r, store.follows, true));
        routes.put("/relation/follow/cancel", r -> relate(r, store.follows, false));
        routes.put("/relation/block", r -> relate(r, store.blocks, true));
        routes.put("/relation/block/cancel", r -> relate(r, store.blocks, false));
        routes.put("/relation/follow/users", r -> relationUsers(r, store.follows, true));
        routes.put("/relation/fans/users", r -> relationUsers(r, store.follows, false));
        routes.put("/relation/block/users", r -> relationUsers(r, store.blocks, true));
        routes.put("/relation/visitor/users", this::visitorUsers);
        // recommend cards
        routes.put("/play/info", r -> likeCost(me(r)));
        routes.put("/play/recommend", this::recommend);
        routes.put("/play/like", this::like);
        routes.put("/play/dislike", this::dislike);
        // intimacy, gifts, balances
        routes.put("/intimacy/infos", this::intimacyInfos);
        routes.put("/intimacy/config", this::intimacyConfig);
        routes.put("/intimacy/check", this::intimacyCheck);
        routes.put("/gift/infos", r -> new ArrayList<>(store.gifts.values()));
        routes.put("/gift/send", this::sendGift);
        routes.put("/account/info", this::balance);
        routes.put("/account/history", this::history);
        routes.put("/recharge/goods", this::rechargeGoods);
        routes.put("/recharge/token", this::payToken);
        // pay web (payHost), answered with rCode
        payRoutes.put("/recharge/queryAccessBalance", this::payBalance);
        payRoutes.put("/recharge/queryRechargeGoods", this::payGoods);
        payRoutes.put("/recharge/queryPayChannel", this::payChannels);
        payRoutes.put("/recharge/rechargeOrder", this::payOrder);
        payRoutes.put("/recharge/getOrderInfo", this::orderInfo);
        // blind dates
        routes.put("/blind/banner", r -> blindBanners(r, 1));
        routes.put("/blind/recommend/banner", r -> blindBanners(r, 1));
        routes.put("/blind/recommend/page", r -> blindBanners(r, r.num("pageNumber", 1)));
        routes.put("/blind/create", this::blindCreate);
        routes.put("/blind/info", this::blindInfo);
        routes.put("/blind/accept", r -> blindAnswer(r, true));
        routes.put("/blind/refuse", r -> blindAnswer(r, false));
        routes.put("/blind/event/page", this::eventPage);
        routes.put("/blind/event/info", this::eventInfo);
        routes.put("/blind/event/info/save", this::eventSave);
        // chat and calls
        routes.put("/channel/createChannel", this::createChannel);
        routes.put("/channel/getAgoraToken", this::joinChannel);
        routes.put("/message/checkBeforePublish", this::checkBeforePublish);
        routes.put("/redEnvelope/receive", this::receiveEnvelope);
        // identity checks
        routes.put("/verify/userCertifyInitialize", this::certifyStart);
        routes.put("/verify/queryUserCertifyResult", this::certifyResult);
        routes.put("/verify/getFaceCompareResult", this::faceResult);
        // the sticker store (emoji SDK); /api/ad_banner/<id>, /api/package/<id> and
        // /api/callback/package/<id> are matched in serve
        routes.put("/api/category", this::emojiCategories);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        longLink.start(requestedPort == 0 ? 0 : requestedPort + 1);
        im.start();
    }

    /**
     * Listens on 127.0.0.1:port (0: a free one); each connection is taken in by accept, on the
     * accepting thread, and served by what it returns, on a thread of its own.
     */
    static ServerSocket listen(int port, String name, Function<Socket, Runnable> accept) throws IOException {
        ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accepting = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    Thread t = new Thread(accept.apply(socket), name + " " + socket.getPort());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + " server");
        accepting.setDaemon(true);
        accepting.start();
        return listener;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            longLink.stop();
            im.stop();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends a command over the long link to every client whose channel is registered. */
    public void pushCommand(int cmdId, byte[] body) {
        longLink.push(cmdId, body);
    }

    /** How many long-link channels were registered so far. */
    public int longLinkRegistrations() {
        return longLink.registrations();
    }

    /** The heartbeats answered on the long link so far. */
    public int longLinkHeartbeats() {
        return longLink.heartbeats();
    }

    /** Closes every registered long link, as a lost network would; how many there were. */
    public int dropLongLinks() {
        return longLink.drop();
    }

    /** The last sign-in code issued for a phone ("13800000000" or "86-13800000000"), or null. */
    public String codeFor(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phoneOf(phone));
        }
    }

    /** Marks an order paid and credits its coins; false when there is no such unpaid order. */
    public boolean setOrderPaid(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o == null || o.status == 2) {
                return false;
            }
            o.status = 2;
            Store.User u = store.users.get(o.userId);
            u.coin += o.coins;
            store.addHistory(u, 1, "充值", o.coins);
            return true;
        }
    }

    /** Hands a red envelope of coins from one user to another (sent over IM); its id for the EnvelopContent. */
    public long giveEnvelope(String fromUserId, String toUserId, long coins) {
        synchronized (store) {
            Store.Envelope e = new Store.Envelope();
            e.id = Long.parseLong(store.newId());
            e.fromId = fromUserId;
            e.toId = toUserId;
            e.coins = coins;
            store.envelopes.put(e.id, e);
            return e.id;
        }
    }

    /** Text review rejects any text that contains this. */
    public void markTextRejected(String text) {
        synchronized (store) {
            store.rejectedTexts.add(text);
        }
    }

    /** The objects that OSS PutObject requests stored under /files/, in order. */
    public List<String> ossPuts() {
        synchronized (store) {
            return new ArrayList<>(store.ossPuts);
        }
    }

    /** Sends an IM message from one user to another (content: its MessageTag type and JSON); its server id. */
    public String sendIm(String fromUserId, String targetId, int type, String content) {
        return im.send(fromUserId, targetId, type, content);
    }

    /** The contents of the IM messages between two users, oldest first. */
    public List<String> imMessages(String userA, String userB) {
        return im.contents(userA, userB);
    }

    /** The reports received so far: userId, targetUserId, reason and picUrl each. */
    public List<Map<String, String>> reports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    /** Publishes a web page (HTML) at a path of every host, such as the agreement pages. */
    public void putPage(String path, String html) {
        synchronized (store) {
            store.pages.put(path, html);
        }
    }

    /** Lists a static resource in a resource group of the H5 cache's config (a new config version). */
    public void addCachedResource(String group, String url) {
        synchronized (store) {
            store.resourceGroups.computeIfAbsent(group, g -> new ArrayList<>()).add(url);
            store.resourceVersion++;
        }
    }

    /** The push token that a device uploaded last, with its fields (userId, channelType...), or null. */
    public Map<String, String> pushToken(String deviceId) {
        synchronized (store) {
            Map<String, String> fields = store.pushTokens.get(deviceId);
            return fields == null ? null : new HashMap<>(fields);
        }
    }

    /** The RDS log archives uploaded so far, as text. */
    public List<String> rdsArchives() {
        synchronized (store) {
            return new ArrayList<>(store.rdsArchives);
        }
    }

    /** The bodies that Cobub's upload path (/v1/postevent or /v1/postclientdata) received, as text. */
    public List<String> cobubPosts(String path) {
        synchronized (store) {
            return new ArrayList<>(store.cobubPosts.getOrDefault(path, Collections.emptyList()));
        }
    }

    /** How many heartbeats a user's app has sent. */
    public int heartbeats(String userId) {
        synchronized (store) {
            return store.users.get(userId).heartbeats;
        }
    }

    /** The log files uploaded so far, as received. */
    public List<byte[]> logFiles() {
        synchronized (store) {
            return new ArrayList<>(store.logFiles);
        }
    }

    /** A command to upload the logs of startTime to endTime (ms), handed to the next log sync. */
    public void addLogCommand(long startTime, long endTime) {
        synchronized (store) {
            store.logCommands.add(new long[]{startTime, endTime, System.currentTimeMillis()});
        }
    }

    /** The next n log uploads end with the connection closed, unanswered. */
    public void cutLogUploads(int n) {
        synchronized (store) {
            store.logCutsLeft = n;
        }
    }

    /** Whether userId has passed on targetId's card. */
    public boolean disliked(String userId, String targetId) {
        synchronized (store) {
            return store.dislikes.contains(userId + ">" + targetId);
        }
    }

    /** How many downloads of a sticker package the SDK reported. */
    public int emojiDownloads(String packageId) {
        synchronized (store) {
            return store.emojiDownloads.getOrDefault(packageId, 0);
        }
    }

    /** How many log uploads were cut so far. */
    public int logUploadsCut() {
        synchronized (store) {
            return store.logCuts;
        }
    }

    /** The n-th block upload from now (1: the next) ends with the connection closed, unanswered. */
    public void cutQiniuBlock(int n) {
        synchronized (store) {
            store.qiniuCutIn = n;
        }
    }

    /** How many Qiniu upload blocks were kept so far. */
    public int qiniuBlocks() {
        synchronized (store) {
            return store.qiniuBlocksMade;
        }
    }

    /** Keeps a file under /files/ (as an upload would); the URL it is served under. */
    public String putFile(String name, byte[] content) {
        synchronized (store) {
            store.files.put(name, content);
        }
        return fileUrl(name);
    }

    /** The next n downloads under /files/ end with the connection closed after half their body. */
    public void cutFileDownloads(int n) {
        synchronized (store) {
            store.fileCutsLeft = n;
        }
    }

    /** How many downloads under /files/ were cut so far. */
    public int fileDownloadsCut() {
        synchronized (store) {
            return store.fileCuts;
        }
    }

    /** The paths asked for under /files/ so far. */
    public List<String> fileRequests() {
        synchronized (store) {
            return new ArrayList<>(store.fileRequests);
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
        if (path.startsWith("/files/") && ex.getRequestMethod().equals("PUT")) {
            putObject(ex, path.substring("/files/".length()));
            return;
        }
        if (path.startsWith("/files/")) {
            byte[] file;
            synchronized (store) {
                store.fileRequests.add(path);
                String name = path.substring("/files/".length());
                file = store.files.get(name);
                String sized = name.replaceFirst("_\\d+x\\d+\\.\\w+$", "");
                for (Map.Entry<String, byte[]> stored : store.files.entrySet()) {
                    if (file == null && !sized.equals(name) && stored.getKey().replaceFirst("\\.\\w+$", "").equals(sized)) {
                        file = stored.getValue();
                    }
                }
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            int status = file == null ? 404 : 200;
            if (file != null && range != null && range.matches("bytes=\\d+-")) {
                int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), file.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                file = Arrays.copyOfRange(file, from, file.length);
                status = 206;
            }
            boolean cut;
            synchronized (store) {
                cut = file != null && store.fileCutsLeft > 0;
                if (cut) {
                    store.fileCutsLeft--;
                    store.fileCuts++;
                }
            }
            if (cut) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(status, file.length);
                ex.getResponseBody().write(file, 0, file.length / 2);
                ex.getResponseBody().flush();
                ex.close();
                return;
            }
            send(ex, status, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        String page;
        synchronized (store) {
            page = store.pages.get(ex.getRequestURI().getRawPath());
        }
        if (page != null) {
            send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
            return;
        }
        if (path.equals("/api/resourceGroup/fetch")) {
            serveResourceGroups(ex);
            return;
        }
        if (path.equals("/log_upload") || path.equals("/log_third_upload") || path.equals("/check_log_cmd")) {
            serveLog(ex, path);
            return;
        }
        if (path.startsWith("/mkblk/") || path.startsWith("/mkfile/") || path.equals("/upload/qiniu")) {
            serveQiniu(ex, path);
            return;
        }
        if (path.equals("/v2/postArchive")) {
            serveRds(ex);
            return;
        }
        Function<Req, Object> handler = routes.get(path);
        boolean pay = false;
        if (handler == null && path.startsWith("/config/normal/")) {
            handler = this::configNormal;
        }
        if (handler == null && path.startsWith("/api/ad_banner/")) {
            handler = this::emojiBanner;
        }
        if (handler == null && path.startsWith("/api/package/")) {
            handler = this::emojiPackage;
        }
        if (handler == null && path.startsWith("/api/callback/package/")) {
            handler = this::emojiDownloaded;
        }
        if (handler == null) {
            handler = payRoutes.get(path);
            pay = handler != null;
        }
        if (handler == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        Req r = read(ex, path);
        JsonObject out = new JsonObject();
        String codeKey = pay ? "rCode" : "code";
        synchronized (store) {
            try {
                Object data = handler.apply(r);
                out.addProperty(codeKey, 0);
                out.addProperty("msg", "");
                if (data != null) {
                    out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                }
            } catch (Fail f) {
                out.addProperty(codeKey, f.code);
                out.addProperty("msg", f.getMessage());
                if (f.prompt) {
                    JsonObject prompt = new JsonObject();
                    prompt.addProperty("type", 0);
                    prompt.addProperty("message", f.getMessage());
                    out.add("prompt", prompt);
                }
            }
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /**
     * The log server: an upload's body is the file (kept unless the upload is cut); the command
     * query answers {"cmds":[{startTime, endTime, wifiOnly, timestamp}]} with the commands given
     * after the query's timestamp.
     */
    private void serveLog(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> query = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        JsonObject out = new JsonObject();
        synchronized (store) {
            if (path.equals("/check_log_cmd")) {
                long since = Long.parseLong(query.getOrDefault("timestamp", "0"));
                JsonArray cmds = new JsonArray();
                for (long[] c : store.logCommands) {
                    if (c[2] > since) {
                        JsonObject cmd = new JsonObject();
                        cmd.addProperty("startTime", c[0]);
                        cmd.addProperty("endTime", c[1]);
                        cmd.addProperty("wifiOnly", false);
                        cmd.addProperty("timestamp", c[2]);
                        cmds.add(cmd);
                    }
                }
                out.add("cmds", cmds);
            } else if (store.logCutsLeft > 0) {
                store.logCutsLeft--;
                store.logCuts++;
                ex.close();
                return;
            } else {
                store.logFiles.add(body);
                out.addProperty("code", 0);
            }
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /**
     * The H5 cache's config, {rcode, status, data: {lastModified, resourceGroups: [{name,
     * resources: [{url, priority}]}]}}; rcode 1 (not modified, no data) when the request's
     * lastModified is the current version.
     */
    private void serveResourceGroups(HttpExchange ex) throws IOException {
        Req r = read(ex, "/api/resourceGroup/fetch");
        JsonObject out = new JsonObject();
        synchronized (store) {
            String version = String.valueOf(store.resourceVersion);
            boolean same = version.equals(r.str("lastModified"));
            out.addProperty("rcode", same ? 1 : 0);
            out.addProperty("status", 200);
            if (!same) {
                JsonArray groups = new JsonArray();
                store.resourceGroups.forEach((name, urls) -> {
                    JsonArray resources = new JsonArray();
                    for (String url : urls) {
                        JsonObject resource = new JsonObject();
                        resource.addProperty("url", url);
                        resource.addProperty("priority", 0);
                        resources.add(resource);
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("name", name);
                    group.add("resources", resources);
                    groups.add(group);
                });
                JsonObject data = new JsonObject();
                data.addProperty("lastModified", version);
                data.add("resourceGroups", groups);
                out.add("data", data);
            }
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /**
     * Qiniu's upload host and FiUp's upload check. A block (/mkblk/{size}) is kept under a new ctx
     * (its answer: ctx, offset, crc32); /mkfile/{size}/key/{key}[/{param}/{value}...] (URL-safe
     * base64 values) joins the blocks of the ctx list in its body into a file under /files/ when
     * its size and x:md5 are the file's. Both need an "UpToken" authorization. The check
     * ({uploadHost}/upload/qiniu, header md5) answers rcode 0 with the file's URL (base64) as
     * extra once a file of that md5 is made, else rcode 4 (to be uploaded again).
     */
    private void serveQiniu(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject out = new JsonObject();
        int status = 200;
        synchronized (store) {
            if (path.equals("/upload/qiniu")) {
                String name = store.qiniuFiles.get(ex.getRequestHeaders().getFirst("md5"));
                out.addProperty("rcode", name == null ? 4 : 0);
                if (name != null) {
                    out.addProperty("extra", Base64.getEncoder().encodeToString(
                            ("http://127.0.0.1:" + port() + "/files/" + name).getBytes(StandardCharsets.UTF_8)));
                }
            } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).matches("UpToken \\S+")) {
                status = 401;
                out.addProperty("error", "bad token");
            } else if (path.startsWith("/mkblk/")) {
                if (store.qiniuCutIn > 0 && --store.qiniuCutIn == 0) {
                    ex.close();
                    return;
                }
                String ctx = store.newKey();
                store.qiniuBlocks.put(ctx, body);
                store.qiniuBlocksMade++;
                CRC32 crc = new CRC32();
                crc.update(body);
                out.addProperty("ctx", ctx);
                out.addProperty("offset", body.length);
                out.addProperty("crc32", crc.getValue());
            } else {
                String[] parts = path.split("/");
                Map<String, String> params = new HashMap<>();
                for (int i = 3; i + 1 < parts.length; i += 2) {
                    params.put(parts[i], new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    byte[] block = store.qiniuBlocks.getOrDefault(ctx, new byte[0]);
                    file.write(block, 0, block.length);
                }
                String md5 = md5(file.toByteArray());
                if (!String.valueOf(file.size()).equals(parts[2]) || !md5.equals(params.get("x:md5"))) {
                    status = 406;
                    out.addProperty("error", "file size or md5 differs");
                } else {
                    String key = String.valueOf(params.get("key"));
                    String name = store.newKey() + (key.lastIndexOf('.') < 0 ? "" : key.substring(key.lastIndexOf('.')));
                    store.files.put(name, file.toByteArray());
                    store.qiniuFiles.put(md5, name);
                    out.addProperty("key", key);
                    out.addProperty("hash", md5);
                }
            }
        }
        send(ex, status, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * rdsHost's archive upload: the body is an RDS log file, kept when it matches its RDSMD5
     * header ({"rcode":0}); otherwise {"rcode":2}, as the app's UploadResponse reads.
     */
    private void serveRds(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String md5 = md5(body);
        JsonObject out = new JsonObject();
        synchronized (store) {
            boolean matches = md5.equalsIgnoreCase(ex.getRequestHeaders().getFirst("RDSMD5"));
            if (matches) {
                store.rdsArchives.add(new String(body, StandardCharsets.UTF_8));
            }
            out.addProperty("rcode", matches ? 0 : 2);
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.path = path;
        r.raw = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            return r;
        }
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: left empty
            }
        } else if (!text.isEmpty()) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            form.forEach(r.body::addProperty);
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * OSS PutObject (path-style, bucket "files") signed with an issued key id: keeps the file and
     * answers the upload callback (x-oss-callback) with its body, the object's variables filled in.
     */
    private void putObject(HttpExchange ex, String name) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (store) {
            if (!auth.startsWith("OSS ") || !store.ossKeyIds.contains(auth.substring(4).replaceFirst(":.*", ""))) {
                send(ex, 403, "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8), "application/xml");
                return;
            }
            store.files.put(name, body);
            store.ossPuts.add(name);
        }
        ex.getResponseHeaders().set("x-oss-request-id", store.newKey());
        ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        String answer = callback == null ? "" : JsonParser.parseString(new String(Base64.getDecoder().decode(callback),
                StandardCharsets.UTF_8)).getAsJsonObject().get("callbackBody").getAsString()
                .replace("${bucket}", "files").replace("${object}", name).replace("${size}", String.valueOf(body.length));
        send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The signed-in user of this request's sessionKey header; an unknown session ends with 10003. */
    private Store.User me(Req r) {
        if (r.user == null) {
            r.user = store.userForSession(r.header("sessionKey"));
            if (r.user == null) {
                throw new Fail(10003, "登录已失效，请重新登录");
            }
        }
        return r.user;
    }

    private Store.User other(Req r, String key) {
        Store.User u = store.users.get(r.str(key));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return u;
    }

    private static String phoneOf(String account) {
        return account == null ? "" : account.startsWith("86-") ? account.substring(3) : account;
    }

    private static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    // ---- account-kit ----

    private Object sendCode(Req r) {
        String account = r.str("account") != null ? r.str("account") : r.str("phone");
        String phone = phoneOf(account);
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(2, "手机号无效");
        }
        store.smsCodes.put(phone, store.newSmsCode());
        return null;
    }

    private Object authenticate(Req r) {
        String phone = phoneOf(r.str("account"));
        String code = r.str("password") != null ? r.str("password") : r.str("authCode");
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(7, "验证码错误");
        }
        store.smsCodes.remove(phone);
        String credential = store.newKey();
        store.authCodes.put(credential, phone);
        JsonObject data = new JsonObject();
        data.addProperty("code", credential);
        return data;
    }

    // ---- sign-in and profile ----

    private JsonObject authInfo(Store.User u, String sessionKey) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("sessionKey", sessionKey);
        o.addProperty("status", u.status);
        o.addProperty("gender", u.gender);
        return o;
    }

    private Object login(Req r) {
        String mobile = phoneOf(r.str("mobile"));
        String phone = store.authCodes.remove(String.valueOf(r.str("code")));
        if (phone == null || !phone.equals(mobile)) {
            throw new Fail(1, "登录凭证无效");
        }
        Store.User u = store.userForMobile(mobile);
        String session = store.newKey();
        store.sessions.put(session, u.userId);
        return authInfo(u, session);
    }

    private Object addUserInfo(Req r) {
        Store.User u = me(r);
        String nickname = r.str("nickname");
        if (nickname == null || nickname.isEmpty() || store.textRejected(nickname)) {
            throw new Fail(1, "昵称不可用");
        }
        u.nickname = nickname;
        u.gender = r.num("gender", u.gender);
        u.portrait = String.valueOf(r.str("portrait"));
        u.band = "No." + u.userId;
        if (u.status == 0) {
            u.status = 1;
        }
        return authInfo(u, r.header("sessionKey"));
    }

    /** Another user's profile, without their mobile. */
    private Object otherUser(Req r) {
        me(r);
        JsonObject o = gson.toJsonTree(other(r, "userId")).getAsJsonObject();
        o.remove("mobile");
        return o;
    }

    private Object updateBasic(Req r) {
        Store.User u = me(r);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            switch (key) {
                case "nickname":
                case "signature":
                    if (store.textRejected(v.getAsString())) {
                        throw new Fail(1, "内容未通过审核");
                    }
                    if (key.equals("nickname")) {
                        u.nickname = v.getAsString();
                    } else {
                        u.signature = v.getAsString();
                    }
                    break;
                case "birthday":
                    u.birthday = v.getAsString();
                    u.age = ageOf(u.birthday);
                    break;
                case "height": u.height = v.getAsInt(); break;
                case "weight": u.weight = v.getAsInt(); break;
                case "marriageStatus": u.marriageStatus = v.getAsInt(); break;
                case "houseStatus": u.houseStatus = v.getAsInt(); break;
                case "salary": u.salary = v.getAsString(); break;
                case "job": u.job = v.getAsString(); break;
                case "currentCity": u.currentCity = v.getAsString(); break;
                case "hometownProvince": u.hometownProvince = v.getAsString(); break;
                case "hometownCity": u.hometownCity = v.getAsString(); break;
                case "resideProvince": u.resideProvince = v.getAsString(); break;
                case "resideCity": u.resideCity = v.getAsString(); break;
                case "feature":
                    for (JsonElement f : v.getAsJsonArray()) {
                        String code = f.getAsJsonObject().get("featureCode").getAsString();
                        u.feature.removeIf(old -> code.equals(old.featureCode));
                        Store.Feature nf = new Store.Feature();
                        nf.id = Long.parseLong(store.newId());
                        nf.featureCode = code;
                        nf.featureContent = f.getAsJsonObject().get("featureContent").getAsString();
                        u.feature.add(nf);
                    }
                    break;
                default:
                    throw new Fail(1, "不支持的字段: " + key);
            }
        }
        return null;
    }

    private static int ageOf(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Object updatePortrait(Req r) {
        Store.User u = me(r);
        if (r.str("portrait") != null) {
            u.portrait = r.str("portrait");
        }
        if (r.str("album") != null) {
            u.album = r.str("album");
        }
        return null;
    }

    private Object composite(Req r) {
        Store.User u = me(r);
        JsonObject o = new JsonObject();
        o.addProperty("nickName", u.nickname);
        o.addProperty("band", u.band);
        o.addProperty("portrait", u.portrait);
        o.addProperty("integral", String.valueOf(u.integral));
        o.addProperty("coin", String.valueOf(u.coin));
        o.addProperty("myVisitor", store.visitors.getOrDefault(u.userId, new LinkedHashMap<>()).size());
        o.addProperty("myBlock", (int) store.blocks.stream().filter(k -> k.startsWith(u.userId + ">")).count());
        return o;
    }

    private Object imToken(Req r) {
        Store.User u = me(r);
        if (u.imToken == null) {
            u.imToken = store.newKey();
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", u.imToken);
        return o;
    }

    private Object reviewText(Req r) {
        String content = r.str("content");
        if (content == null || content.trim().isEmpty() || store.textRejected(content)) {
            throw new Fail(1, "内容未通过审核");
        }
        return null;
    }

    /** Keeps the multipart "file" part and answers the URL it is served under. */
    private Object upload(Req r) {
        me(r);
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new Fail(1, "没有文件");
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            throw new Fail(1, "没有文件");
        }
        String head = text.substring(part, start);
        int fn = head.indexOf("filename=\"");
        String fileName = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
        int dot = fileName.lastIndexOf('.');
        String name = store.newKey() + (dot < 0 ? "" : fileName.substring(dot));
        store.files.put(name, text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private Object heartbeat(Req r) {
        String session = r.header("sessionKey");
        if (session != null && !session.isEmpty()) {
            Store.User u = me(r);
            u.lastOnline = System.currentTimeMillis();
            u.heartbeats++;
        }
        return null;
    }

    /** Cobub's uploads (an event, or the client's data): kept as received, by path. */
    private Object cobub(Req r) {
        store.cobubPosts.computeIfAbsent(r.path, k -> new ArrayList<>()).add(new String(r.raw, StandardCharsets.UTF_8));
        return null;
    }

    /** pushHost's token upload (a form): kept for its device, which needs a token. */
    private Object uploadToken(Req r) {
        String deviceId = r.str("deviceId");
        if (deviceId == null || deviceId.isEmpty() || r.str("token") == null || r.str("token").isEmpty()) {
            throw new Fail(1, "deviceId and token are needed");
        }
        Map<String, String> fields = new HashMap<>();
        r.body.keySet().forEach(key -> fields.put(key, r.str(key)));
        store.pushTokens.put(deviceId, fields);
        return null;
    }

    private Object configNormals(Req r) {
        JsonObject o = new JsonObject();
        for (String key : String.valueOf(r.query.get("keys")).split(",")) {
            if (store.config.containsKey(key)) {
                o.addProperty(key, store.config.get(key));
            }
        }
        return o;
    }

    private Object configNormal(Req r) {
        String key = r.path.substring("/config/normal/".length());
        if (!store.config.containsKey(key)) {
            throw new Fail(1, "没有该配置");
        }
        JsonObject o = new JsonObject();
        o.addProperty(key, store.config.get(key));
        return o;
    }

    // ---- sticker store ----

    /** The shop page's banner: every package. */
    private Object emojiBanner(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", r.path.substring("/api/ad_banner/".length()));
        o.add("emoticion_packages", emojiPacks());
        return o;
    }

    private Object emojiCategories(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", "all");
        o.addProperty("category_name", "全部表情");
        o.add("emoticion_packages", emojiPacks());
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    private JsonArray emojiPacks() {
        JsonArray list = new JsonArray();
        for (Store.EmojiPack p : store.emojiPacks.values()) {
            list.add(emojiPack(p, false));
        }
        return list;
    }

    /** A package with its emojis. */
    private Object emojiPackage(Req r) {
        Store.EmojiPack p = store.emojiPacks.get(r.path.substring("/api/package/".length()));
        if (p == null) {
            throw new Fail(1, "没有该表情包");
        }
        return emojiPack(p, true);
    }

    private JsonObject emojiPack(Store.EmojiPack p, boolean withEmojis) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.remove("emoticions");
        o.addProperty("chat_icon", fileUrl(p.icon));
        o.addProperty("cover", fileUrl(p.icon));
        if (withEmojis) {
            JsonArray list = new JsonArray();
            for (Store.Emoticon e : p.emoticions) {
                JsonObject j = gson.toJsonTree(e).getAsJsonObject();
                j.addProperty("main_image", fileUrl(e.image));
                j.addProperty("thumbail", fileUrl(e.thumb));
                list.add(j);
            }
            o.add("emoticions", list);
        }
        return o;
    }

    private Object emojiDownloaded(Req r) {
        String id = r.path.substring("/api/callback/package/".length());
        if (!store.emojiPacks.containsKey(id)) {
            throw new Fail(1, "没有该表情包");
        }
        if ("download".equals(r.str("action"))) {
            store.emojiDownloads.merge(id, 1, Integer::sum);
        }
        return null;
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private Object report(Req r) {
        Store.User u = me(r);
        other(r, "targetUserId");
        Map<String, String> rep = new HashMap<>();
        rep.put("userId", u.userId);
        rep.put("targetUserId", r.str("targetUserId"));
        rep.put("reason", r.str("reason"));
        rep.put("picUrl", r.str("picUrl"));
        store.reports.add(rep);
        return null;
    }

    // ---- relations ----

    private Object relationInfo(Req r) {
        Store.User u = me(r);
        String target = other(r, "userId").userId;
        JsonObject o = new JsonObject();
        o.addProperty("follow", store.follows.contains(u.userId + ">" + target));
        o.addProperty("like", store.likes.contains(u.userId + ">" + target));
        o.addProperty("block", store.blocks.contains(u.userId + ">" + target));
        return o;
    }

    private Object visit(Req r) {
        Store.User u = me(r);
        String target = other(r, "userId").userId;
        if (!target.equals(u.userId)) {
            Map<String, Long> seen = store.visitors.computeIfAbsent(target, k -> new LinkedHashMap<>());
            seen.remove(u.userId);
            seen.put(u.userId, System.currentTimeMillis());
        }
        return null;
    }

    private Object relate(Req r, Set<String> set, boolean add) {
        Store.User u = me(r);
        String target = other(r, "userId").userId;
        if (target.equals(u.userId)) {
            throw new Fail(1, "不能对自己操作");
        }
        if (add) {
            set.add(u.userId + ">" + target);
            if (set == store.blocks) {
                store.follows.remove(u.userId + ">" + target);
            }
        } else {
            set.remove(u.userId + ">" + target);
        }
        return null;
    }

    private JsonObject listItem(Store.User me, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("band", u.band);
        o.addProperty("nickname", u.nickname);
        o.addProperty("portrait", u.portrait);
        o.addProperty("intimacyValue", store.intimacyOf(me.userId, u.userId));
        return o;
    }

    /** outgoing: users the caller points at ("me>x"); else users pointing at the caller. */
    private Object relationUsers(Req r, Set<String> set, boolean outgoing) {
        Store.User u = me(r);
        List<Store.User> found = new ArrayList<>();
        for (String key : set) {
            String[] ab = key.split(">");
            if (ab[outgoing ? 0 : 1].equals(u.userId)) {
                found.add(store.users.get(ab[outgoing ? 1 : 0]));
            }
        }
        found.sort((a, b) -> a.userId.compareTo(b.userId));
        JsonArray out = new JsonArray();
        for (Store.User f : page(found, r.num("pageNumber", 1), r.num("pageSize", PAGE_SIZE))) {
            out.add(listItem(u, f));
        }
        return out;
    }

    private Object visitorUsers(Req r) {
        Store.User u = me(r);
        List<String> ids = new ArrayList<>(store.visitors.getOrDefault(u.userId, new LinkedHashMap<>()).keySet());
        Collections.reverse(ids);
        JsonArray out = new JsonArray();
        for (String id : page(ids, r.num("pageNumber", 1), r.num("pageSize", PAGE_SIZE))) {
            out.add(listItem(u, store.users.get(id)));
        }
        return out;
    }

    // ---- recommend cards ----

    private JsonObject likeCost(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("remainNum", store.remainingLikes(u));
        o.addProperty("coin", Store.LIKE_COIN);
        o.addProperty("show", true);
        return o;
    }

    private Object recommend(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (Store.User c : store.users.values()) {
            String key = u.userId + ">" + c.userId;
            if (c == u || c.status != 1 || (u.gender >= 0 && c.gender == u.gender)
                    || store.likes.contains(key) || store.dislikes.contains(key)
                    || store.blockedEitherWay(u.userId, c.userId) || LocalDate.now().equals(store.recommended.get(key))) {
                continue;
            }
            store.recommended.put(key, LocalDate.now());
            JsonObject o = new JsonObject();
            o.addProperty("uid", c.userId);
            o.addProperty("name", c.nickname);
            o.addProperty("location", c.currentCity.isEmpty() ? c.resideCity : c.currentCity);
            o.addProperty("age", c.age);
            o.addProperty("constell", constellation(c.birthday));
            o.addProperty("real", c.portraitVerifyStatus == 1);
            o.addProperty("realName", c.nameVerifyStatus == 1);
            o.addProperty("portrait", c.portrait);
            o.addProperty("albums", c.album.isEmpty() ? 0 : c.album.split(",").length);
            o.addProperty("gender", c.gender);
            out.add(o);
            if (out.size() == 10) {
                break;
            }
        }
        return out;
    }

    private static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int md = d.getMonthValue() * 100 + d.getDayOfMonth();
            int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
            String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                    "天蝎座", "射手座", "摩羯座"};
            for (int i = starts.length - 1; i >= 0; i--) {
                if (md >= starts[i]) {
                    return names[i];
                }
            }
            return "摩羯座";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A like past the day's free ones costs LIKE_COIN coins; without them it is refused. */
    private Object like(Req r) {
        Store.User u = me(r);
        Store.User target = other(r, "uid");
        String key = u.userId + ">" + target.userId;
        if (target == u || store.blockedEitherWay(u.userId, target.userId)) {
            throw new Fail(1, "无法喜欢该用户");
        }
        if (!store.likes.contains(key)) {
            if (store.remainingLikes(u) > 0) {
                u.likesToday++;
            } else if (u.coin >= Store.LIKE_COIN) {
                u.coin -= Store.LIKE_COIN;
                store.addHistory(u, 1, "喜欢" + target.nickname, -Store.LIKE_COIN);
            } else {
                throw new Fail(2, "今日免费次数已用完，金币不足");
            }
            store.likes.add(key);
            store.dislikes.remove(key);
        }
        return likeCost(u);
    }

    private Object dislike(Req r) {
        Store.User u = me(r);
        store.dislikes.add(u.userId + ">" + other(r, "uid").userId);
        return null;
    }

    // ---- intimacy, gifts, balances ----

    private Object intimacyInfos(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        JsonElement ids = r.body.get("userIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", id.getAsString());
                o.addProperty("amount", amount(store.intimacyOf(u.userId, id.getAsString())));
                out.add(o);
            }
        }
        return out;
    }

    private static String amount(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private Object intimacyConfig(Req r) {
        Store.User u = me(r);
        String target = other(r, "userId").userId;
        float value = store.intimacyOf(u.userId, target);
        JsonArray configs = new JsonArray();
        store.intimacyLevels.forEach((event, level) -> {
            JsonObject c = new JsonObject();
            c.addProperty("diffValue", Math.max(0f, level - value));
            c.addProperty("name", store.intimacyNames.get(event));
            c.addProperty("status", value >= level ? 1 : 0);
            c.addProperty("event", event);
            configs.add(c);
        });
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount(value));
        o.add("configs", configs);
        o.addProperty("userId", target);
        return o;
    }

    private Object intimacyCheck(Req r) {
        Store.User u = me(r);
        String target = other(r, "userId").userId;
        Float level = store.intimacyLevels.get(String.valueOf(r.str("event")));
        JsonObject o = new JsonObject();
        o.addProperty("pass", !store.blockedEitherWay(u.userId, target)
                && (level == null || store.intimacyOf(u.userId, target) >= level));
        return o;
    }

    /** Spends the gift's coins, gives its integral to the receiver and adds to their intimacy. */
    private Object sendGift(Req r) {
        Store.User u = me(r);
        Store.User target = other(r, "toUid");
        Store.Gift gift = store.gifts.get(String.valueOf(r.str("id")));
        if (gift == null || target == u || store.blockedEitherWay(u.userId, target.userId)) {
            throw new Fail(1, "无法赠送");
        }
        if (u.coin < gift.coin) {
            throw new Fail(2, "金币不足，请先充值").prompt();
        }
        u.coin -= (long) gift.coin;
        store.addHistory(u, 1, "送给" + target.nickname + gift.name, -gift.coin);
        target.integral += (long) gift.integral;
        store.addHistory(target, 2, "收到" + u.nickname + "的" + gift.name, gift.integral);
        store.intimacy.merge(Store.pair(u.userId, target.userId), gift.coin, Float::sum);
        JsonObject o = new JsonObject();
        o.add("gift", gson.toJsonTree(gift));
        o.addProperty("fromCoin", u.coin);
        o.addProperty("sendTxt", "你送给" + target.nickname + "一个" + gift.name);
        o.addProperty("receiveTxt", u.nickname + "送给你一个" + gift.name);
        o.addProperty("targetIntegral", String.valueOf(target.integral));
        return o;
    }

    private Object balance(Req r) {
        Store.User u = me(r);
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        o.addProperty("integral", u.integral);
        return o;
    }

    private Object history(Req r) {
        Store.User u = me(r);
        int type = r.num("type", 1);
        List<Store.History> all = new ArrayList<>();
        for (Store.History h : store.history.getOrDefault(u.userId, Collections.emptyList())) {
            if (h.type == type) {
                all.add(h);
            }
        }
        return page(all, r.num("pageNumber", 1), PAGE_SIZE);
    }

    private Object rechargeGoods(Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (Store.Goods g : store.goods.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.name);
            o.addProperty("desc", g.coins + "金币");
            o.addProperty("price", g.price * 100);
            o.addProperty("id", g.id);
            o.addProperty("iapId", g.id);
            out.add(o);
        }
        return out;
    }

    /** The pay token the pay web paths take in their "token" header. */
    private Object payToken(Req r) {
        Store.User u = me(r);
        String old = r.query.get("token");
        String token = old != null && u.userId.equals(store.payTokens.get(old)) ? old : store.newKey();
        store.payTokens.put(token, u.userId);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    private Store.User payUser(Req r) {
        Store.User u = store.users.get(store.payTokens.get(String.valueOf(r.header("token"))));
        if (u == null) {
            throw new Fail(1, "token无效");
        }
        return u;
    }

    private Object payBalance(Req r) {
        Store.User u = payUser(r);
        JsonObject coin = new JsonObject();
        coin.addProperty("currency", "COIN");
        coin.addProperty("availableBalance", u.coin);
        JsonArray balances = new JsonArray();
        balances.add(coin);
        JsonObject o = new JsonObject();
        o.add("accountBalances", balances);
        return o;
    }

    private Object payGoods(Req r) {
        payUser(r);
        JsonArray out = new JsonArray();
        for (Store.Goods g : store.goods.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", g.id);
            o.addProperty("appId", String.valueOf(r.str("payAppId")));
            o.addProperty("goodsName", g.name);
            o.addProperty("goodsDesc", g.coins + "金币");
            o.addProperty("goodsPrice", (double) g.price);
            o.addProperty("goodsCurrencyType", "CNY");
            o.addProperty("internalPurchaseCode", "");
            out.add(o);
        }
        return out;
    }

    private Object payChannels(Req r) {
        payUser(r);
        JsonArray out = new JsonArray();
        String[][] channels = {{"alipay", "支付宝"}, {"wx", "微信支付"}};
        for (int i = 0; i < channels.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("defaultChannel", i == 0 ? 1 : 0);
            o.addProperty("pChannelCode", channels[i][0]);
            o.addProperty("pChannelName", channels[i][1]);
            o.addProperty("pMethodCode", channels[i][0]);
            o.addProperty("priority", channels.length - i);
            out.add(o);
        }
        return out;
    }

    /** A new order stays unpaid until a test calls setOrderPaid. */
    private Object payOrder(Req r) {
        Store.User u = payUser(r);
        Store.Goods g = store.goods.get(String.valueOf(r.str("goodsId")));
        if (g == null) {
            throw new Fail(1, "商品不存在");
        }
        Store.Order o = new Store.Order();
        o.orderId = store.newId();
        o.userId = u.userId;
        o.goodsId = g.id;
        o.quantity = Math.max(1, r.num("goodsQuantity", 1));
        o.coins = g.coins * o.quantity;
        o.amount = g.price * 100 * o.quantity;
        o.createTime = System.currentTimeMillis();
        store.orders.put(o.orderId, o);
        JsonObject params = new JsonObject();
        params.addProperty("orderId", o.orderId);
        params.addProperty("channel", String.valueOf(r.str("channel")));
        // what each channel's pay code reads from payParams
        params.addProperty("alipayParam", "out_trade_no=" + o.orderId + "&total_amount=" + o.amount / 100.0);
        for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "timestamp", "noncestr", "sign"}) {
            params.addProperty(key, key.equals("prepayid") ? o.orderId : key.equals("timestamp") ? String.valueOf(o.createTime / 1000) : "");
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderId);
        out.addProperty("payParams", params.toString());
        out.addProperty("orderAmount", o.amount);
        out.addProperty("rechargeId", g.id);
        out.addProperty("msg", "");
        out.addProperty("createTime", o.createTime);
        return out;
    }

    private Object orderInfo(Req r) {
        Store.User u = payUser(r);
        Store.Order o = store.orders.get(String.valueOf(r.str("orderId")));
        if (o == null || !o.userId.equals(u.userId)) {
            throw new Fail(1, "订单不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderId);
        out.addProperty("status", o.status);
        return out;
    }

    // ---- blind dates ----

    /** Shared records with photos, newest first, as banners that open the record. */
    private Object blindBanners(Req r, int pageNumber) {
        me(r);
        List<JsonObject> all = new ArrayList<>();
        for (Store.Event e : store.events.values()) {
            for (Store.Side s : e.sides.values()) {
                if (s.saved && !s.photos.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("action", "flower://jump/blind/blindFeelDetail?id=" + e.id);
                    o.addProperty("url", s.photos.get(0));
                    all.add(0, o);
                }
            }
        }
        return page(all, pageNumber, PAGE_SIZE);
    }

    private Store.Invitation invitation(String a, String b) {
        return store.invitations.get(Store.pair(a, b));
    }

    private Object blindCreate(Req r) {
        Store.User u = me(r);
        Store.User target = other(r, "targetUserId");
        Store.Invitation old = invitation(u.userId, target.userId);
        if (target == u || store.blockedEitherWay(u.userId, target.userId)) {
            throw new Fail(1, "无法邀约该用户");
        }
        if (old != null && (old.status == 1 || old.status == 2)) {
            throw new Fail(1, "已有进行中的邀约");
        }
        Store.Invitation inv = new Store.Invitation();
        inv.id = store.newId();
        inv.fromId = u.userId;
        inv.toId = target.userId;
        inv.status = 1;
        inv.content = u.nickname + "邀请" + target.nickname + "线下相亲";
        store.invitations.put(Store.pair(u.userId, target.userId), inv);
        JsonObject o = new JsonObject();
        o.addProperty("id", inv.id);
        o.addProperty("content", inv.content);
        o.addProperty("showSec", 5);
        return o;
    }

    private Object blindInfo(Req r) {
        Store.User u = me(r);
        String target = other(r, "targetUserId").userId;
        Store.Invitation inv = invitation(u.userId, target);
        JsonObject o = new JsonObject();
        o.addProperty("otherUserId", target);
        if (inv == null) {
            o.addProperty("status", 0);
            return o;
        }
        o.addProperty("id", inv.id);
        // as the chat reads it: 1 sent by the caller and waiting, 2 waiting for the caller's answer,
        // 0 accepted, 3 refused
        o.addProperty("status", inv.status == 1 ? (inv.fromId.equals(u.userId) ? 1 : 2) : inv.status == 2 ? 0 : 3);
        o.addProperty("content", inv.content);
        return o;
    }

    /** Only the invited user answers; accepting opens a blind-date record for both. */
    private Object blindAnswer(Req r, boolean accept) {
        Store.User u = me(r);
        String target = other(r, "targetUserId").userId;
        Store.Invitation inv = invitation(u.userId, target);
        if (inv == null || inv.status != 1 || !inv.toId.equals(u.userId)) {
            throw new Fail(1, "邀约不存在或已处理");
        }
        inv.status = accept ? 2 : 3;
        if (accept) {
            Store.Event e = new Store.Event();
            e.id = store.newId();
            e.userA = inv.fromId;
            e.userB = inv.toId;
            e.sides.put(e.userA, new Store.Side());
            e.sides.put(e.userB, new Store.Side());
            store.events.put(e.id, e);
        }
        return null;
    }

    /** A record as the caller sees it: their side, the other user on the right. */
    private JsonObject record(Store.Event e, Store.User u, boolean withId) {
        Store.User other = store.users.get(e.userA.equals(u.userId) ? e.userB : e.userA);
        Store.Side s = e.sides.get(u.userId);
        JsonObject o = new JsonObject();
        if (withId) {
            o.addProperty("id", e.id);
        }
        o.addProperty("address", s.address);
        o.addProperty("desc", "与" + other.nickname + "的线下相亲");
        o.addProperty("feel", s.feel);
        o.add("minPhotos", gson.toJsonTree(s.photos));
        o.add("photos", gson.toJsonTree(s.photos));
        o.addProperty("portrait", u.portrait);
        o.addProperty("rightPortrait", other.portrait);
        o.addProperty("rightUserId", other.userId);
        o.addProperty("rightUsername", other.nickname);
        // 1: date done, review not written yet; 32: review passed (text review runs at save)
        o.addProperty("status", s.saved ? 32 : 1);
        o.addProperty("theme", s.theme);
        o.addProperty("time", s.time);
        o.addProperty("userId", u.userId);
        o.addProperty("username", u.nickname);
        return o;
    }

    private Store.Event event(Req r, Store.User u) {
        Store.Event e = store.events.get(String.valueOf(r.str("id")));
        if (e == null || !e.sides.containsKey(u.userId)) {
            throw new Fail(1, "记录不存在");
        }
        return e;
    }

    private Object eventPage(Req r) {
        Store.User u = me(r);
        List<JsonObject> all = new ArrayList<>();
        for (Store.Event e : store.events.values()) {
            if (e.sides.containsKey(u.userId)) {
                all.add(0, record(e, u, true));
            }
        }
        return page(all, r.num("pageNumber", 1), PAGE_SIZE);
    }

    private Object eventInfo(Req r) {
        Store.User me = me(r);
        Store.Event e = store.events.get(String.valueOf(r.str("id")));
        if (e == null) {
            throw new Fail(1, "记录不存在");
        }
        // a viewer from the feed, who wasn't on the date, sees the side whose review made the banner
        String side = e.sides.containsKey(me.userId) ? me.userId : e.sides.entrySet().stream()
                .filter(x -> x.getValue().saved).map(Map.Entry::getKey).findFirst().orElse(e.userA);
        Store.User u = store.users.get(side);
        JsonObject rec = record(e, u, false);
        JsonObject o = new JsonObject();
        o.add("desc", rec.get("desc"));
        o.add("record", rec);
        return o;
    }

    private Object eventSave(Req r) {
        Store.User u = me(r);
        Store.Event e = event(r, u);
        if (store.textRejected(r.str("feel"))) {
            throw new Fail(1, "内容未通过审核");
        }
        Store.Side s = e.sides.get(u.userId);
        s.time = r.str("time");
        s.address = r.str("address");
        s.feel = r.str("feel");
        s.theme = r.str("theme");
        s.photos.clear();
        JsonElement photos = r.body.get("photos");
        if (photos != null && photos.isJsonArray()) {
            photos.getAsJsonArray().forEach(p -> s.photos.add(p.getAsString()));
        }
        s.saved = true;
        return null;
    }

    // ---- chat and calls ----

    private final Map<String, String[]> channels = new HashMap<>();

    private JsonObject channelInfo(String channelId, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", channelId);
        o.addProperty("appId", "local");
        o.addProperty("token", store.newKey());
        o.addProperty("uniqueId", Integer.parseInt(u.userId));
        return o;
    }

    private Object createChannel(Req r) {
        Store.User u = me(r);
        Store.User target = other(r, "targetUserId");
        String event = r.num("type", 1) == 2 ? "VIDEO_CALL" : "VOICE_CALL";
        if (target == u || store.blockedEitherWay(u.userId, target.userId)
                || store.intimacyOf(u.userId, target.userId) < store.intimacyLevels.get(event)) {
            throw new Fail(1, "暂时无法通话");
        }
        String channelId = store.newId();
        channels.put(channelId, new String[]{u.userId, target.userId});
        return channelInfo(channelId, u);
    }

    private Object joinChannel(Req r) {
        Store.User u = me(r);
        String channelId = String.valueOf(r.str("channelId"));
        String[] members = channels.get(channelId);
        if (members == null || !(members[0].equals(u.userId) || members[1].equals(u.userId))) {
            throw new Fail(1, "通话不存在");
        }
        return channelInfo(channelId, u);
    }

    private Object checkBeforePublish(Req r) {
        Store.User u = me(r);
        Store.User target = other(r, "targetId");
        if (store.blockedEitherWay(u.userId, target.userId)) {
            throw new Fail(1, "对方无法接收你的消息");
        }
        return null;
    }

    /** An envelope handed out to its receiver credits its coins once. */
    private Object receiveEnvelope(Req r) {
        Store.User u = me(r);
        Store.Envelope e = store.envelopes.get((long) r.num("id", 0));
        if (e == null || !e.toId.equals(u.userId)) {
            throw new Fail(1, "红包不存在");
        }
        if (e.received) {
            throw new Fail(1, "红包已领取");
        }
        e.received = true;
        u.coin += e.coins;
        store.addHistory(u, 1, "领取" + store.users.get(e.fromId).nickname + "的红包", e.coins);
        JsonObject o = new JsonObject();
        o.addProperty("txt", e.coins + "金币");
        return o;
    }

    // ---- identity checks (the certification and liveness services are devices/outside) ----

    private Object certifyStart(Req r) {
        Store.User u = me(r);
        String idCardNo = String.valueOf(r.str("idCardNo"));
        String realName = String.valueOf(r.str("realName"));
        if (idCardNo.length() != 18 || realName.length() < 2) {
            throw new Fail(1, "身份信息有误");
        }
        String bizNo = store.newKey();
        store.certifications.put(bizNo, u.userId);
        JsonObject o = new JsonObject();
        o.addProperty("bizNo", bizNo);
        o.addProperty("verifyUrl", r.str("returnUrl") + "?bizNo=" + bizNo);
        return o;
    }

    private Object certifyResult(Req r) {
        Store.User u = me(r);
        if (!u.userId.equals(store.certifications.get(String.valueOf(r.str("bizNo"))))) {
            throw new Fail(1, "认证未完成");
        }
        u.nameVerifyStatus = 1;
        return null;
    }

    private Object faceResult(Req r) {
        Store.User u = me(r);
        String token = r.str("token");
        if (token == null || token.isEmpty() || u.portrait.isEmpty()) {
            throw new Fail(1, "认证未通过");
        }
        u.portraitVerifyStatus = 1;
        return null;
    }
}
