/*
 * Stand-in for the app's API server (test support, not app code): the in-memory state that
 * ApiServer answers from. Users, sessions, sign-in codes, relations, likes, intimacy, blind-date
 * invitations and records, balances with their history, orders, uploaded files, the
 * config-center values, the log server's files and commands, and the sticker store's catalogue
 * (packages whose images are one-colour PNGs made here) with its download counts. Field names of the nested records are the JSON names the app reads.
 */
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

final class Store {

    /** Free likes a user gets each day; past them a like costs LIKE_COIN coins. */
    static final int FREE_LIKES = 10;
    static final int LIKE_COIN = 10;

    /** Serialized as com.velmero.common.entity.User; transient fields stay on the server. */
    static final class User {
        int portraitVerifyStatus;
        int nameVerifyStatus;
        String userId;
        String band = "";
        String nickname = "";
        String mobile = "";
        int age;
        int gender = -1;
        String birthday = "";
        int height;
        int weight;
        String salary = "";
        String job = "";
        String currentCity = "";
        String hometownProvince = "";
        String hometownCity = "";
        String resideProvince = "";
        String resideCity = "";
        int marriageStatus;
        int houseStatus;
        String signature = "";
        String portrait = "";
        List<Feature> feature = new ArrayList<>();
        String album = "";
        /** 0 signed in without a profile yet, 1 registered, -1 banned (AuthInfo.status). */
        transient int status;
        transient long coin;
        transient long integral;
        transient LocalDate likeDay;
        transient int likesToday;
        transient long lastOnline;
        transient int heartbeats;
        transient String imToken;
    }

    static final class Feature {
        long id;
        String featureCode;
        String featureContent;
    }

    /** One line of /account/history: type 1 coins, 2 integral. */
    static final class History {
        String desc;
        long time;
        float balance;
        transient int type;
    }

    static final class Order {
        String orderId;
        String userId;
        String goodsId;
        int quantity;
        long coins;
        long amount;
        long createTime;
        /** As /recharge/getOrderInfo reports it: 1 unpaid, 2 paid. */
        int status = 1;
    }

    /** A blind-date invitation between two users; status 1 sent, 2 accepted, 3 refused. */
    static final class Invitation {
        String id;
        String fromId;
        String toId;
        int status;
        String content;
    }

    /** One side of a blind-date record: what that user saved about the date. */
    static final class Side {
        String time;
        String address;
        String feel;
        String theme;
        List<String> photos = new ArrayList<>();
        boolean saved;
    }

    static final class Event {
        String id;
        String userA;
        String userB;
        final Map<String, Side> sides = new HashMap<>();
    }

    /** A red envelope handed out to toId (over IM, by the test); received once. */
    static final class Envelope {
        long id;
        String fromId;
        String toId;
        long coins;
        boolean received;
    }

    static final class Gift {
        final String id;
        final String name;
        final float coin;
        final String icon;
        final float integral;

        Gift(String id, String name, float coin, float integral) {
            this.id = id;
            this.name = name;
            this.coin = coin;
            this.icon = "";
            this.integral = integral;
        }
    }

    /** Recharge goods: price in yuan, coins credited when an order for it is paid. */
    static final class Goods {
        final String id;
        final String name;
        final long price;
        final long coins;

        Goods(String id, String name, long price, long coins) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.coins = coins;
        }
    }

    /** A sticker package of the emoji store; icon, image and thumb name files under /files/. */
    static final class EmojiPack {
        String guid;
        String name;
        String intro;
        transient String icon;
        final List<Emoticon> emoticions = new ArrayList<>();
    }

    static final class Emoticon {
        String guid;
        String emo_code;
        String emo_text;
        String package_id;
        transient String image;
        transient String thumb;
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 100001;
    private long nextId = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> userByMobile = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Phone (without country code) to the last code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Account-kit credential code to the phone it was issued for; each is used once. */
    final Map<String, String> authCodes = new HashMap<>();
    final Map<String, String> payTokens = new HashMap<>();
    /** Relations as "from>to". */
    final Set<String> follows = new HashSet<>();
    final Set<String> blocks = new HashSet<>();
    final Set<String> likes = new HashSet<>();
    final Set<String> dislikes = new HashSet<>();
    /** "from>to": the day /play/recommend last handed the user "to" to "from". */
    final Map<String, LocalDate> recommended = new HashMap<>();
    /** Visited user to (visitor to last visit time), newest last. */
    final Map<String, LinkedHashMap<String, Long>> visitors = new HashMap<>();
    final Map<String, Float> intimacy = new HashMap<>();
    final Map<String, Invitation> invitations = new HashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    final Map<String, List<History>> history = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> certifications = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final Set<String> rejectedTexts = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The OSS access key ids that IM upload infos issued, and the objects PutObject stored, in order. */
    final Set<String> ossKeyIds = new HashSet<>();
    final List<String> ossPuts = new ArrayList<>();
    /** Web pages by path, as published with putPage. */
    final Map<String, String> pages = new HashMap<>();
    /** The H5 cache's resource groups (name to resource urls) and the version of that config. */
    final Map<String, List<String>> resourceGroups = new LinkedHashMap<>();
    int resourceVersion;
    /** The paths asked for under /files/, in order. */
    final List<String> fileRequests = new ArrayList<>();
    /** Qiniu upload blocks by ctx, blocks kept so far, the block to cut (counting down) and the made files' names by md5. */
    final Map<String, byte[]> qiniuBlocks = new HashMap<>();
    int qiniuBlocksMade;
    int qiniuCutIn;
    final Map<String, String> qiniuFiles = new HashMap<>();
    /** The push token each device uploaded last, with the fields it came with, by deviceId. */
    final Map<String, Map<String, String>> pushTokens = new HashMap<>();
    /** Log files received by the log server, and its log commands: {startTime, endTime, timestamp}. */
    final List<byte[]> logFiles = new ArrayList<>();
    final List<long[]> logCommands = new ArrayList<>();
    /** RDS log archives received: each file's text. */
    final List<String> rdsArchives = new ArrayList<>();
    /** Cobub's uploads received: each body's text, by path (/v1/postevent, /v1/postclientdata). */
    final Map<String, List<String>> cobubPosts = new HashMap<>();
    /** Log uploads still to cut (closed unanswered), and those cut so far. */
    int logCutsLeft;
    int logCuts;
    /** File downloads still to cut (closed after half the body), and those cut so far. */
    int fileCutsLeft;
    int fileCuts;
    final Map<String, String> config = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<Long, Envelope> envelopes = new HashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    /** Intimacy an event needs before it unlocks, in the order the chat shows them. */
    final Map<String, Float> intimacyLevels = new LinkedHashMap<>();
    final Map<String, String> intimacyNames = new HashMap<>();
    /** The sticker store's one category of packages, and the downloads reported per package. */
    final Map<String, EmojiPack> emojiPacks = new LinkedHashMap<>();
    final Map<String, Integer> emojiDownloads = new HashMap<>();

    Store() {
        config.put("reportReasons", "色情低俗,骚扰谩骂,广告诈骗,虚假资料,其他");
        config.put("salary", "5千以下,5千-1万,1万-2万,2万-5万,5万以上");
        config.put("tag", "温柔,幽默,上进,顾家,爱运动,文艺");
        config.put("tour", "海边,古镇,雪山,草原,城市漫步");
        config.put("book", "小说,历史,科幻,诗歌,传记");
        config.put("movie", "喜剧,爱情,科幻,动画,纪录片");
        config.put("food", "火锅,烧烤,川菜,粤菜,甜品");
        config.put("music", "流行,摇滚,民谣,古典,说唱");
        config.put("sport", "跑步,游泳,羽毛球,健身,瑜伽");
        config.put("theme", "咖啡,电影,晚餐,散步,展览");
        for (Gift g : new Gift[]{new Gift("1", "玫瑰", 10, 5), new Gift("2", "巧克力", 50, 25),
                new Gift("3", "钻戒", 520, 260)}) {
            gifts.put(g.id, g);
        }
        for (Goods g : new Goods[]{new Goods("1", "60金币", 6, 60), new Goods("2", "300金币", 30, 300),
                new Goods("3", "980金币", 98, 980)}) {
            goods.put(g.id, g);
        }
        intimacyLevels.put("IMG_MSG", 10f);
        intimacyLevels.put("VOICE_MSG", 20f);
        intimacyLevels.put("VOICE_CALL", 50f);
        intimacyLevels.put("VIDEO_CALL", 100f);
        intimacyNames.put("IMG_MSG", "发图片");
        intimacyNames.put("VOICE_MSG", "发语音");
        intimacyNames.put("VOICE_CALL", "语音通话");
        intimacyNames.put("VIDEO_CALL", "视频通话");
        addEmojiPack("p1", "喵喵", 0xFFE57373, "哈哈", "晚安", "加油");
        addEmojiPack("p2", "汪汪", 0xFF64B5F6, "你好", "再见");
    }

    private void addEmojiPack(String guid, String name, int rgb, String... texts) {
        EmojiPack p = new EmojiPack();
        p.guid = guid;
        p.name = name;
        p.intro = name + "的表情";
        p.icon = png(guid, rgb);
        for (int i = 0; i < texts.length; i++) {
            Emoticon e = new Emoticon();
            e.guid = guid + "e" + i;
            e.emo_code = guid + "c" + i;
            e.emo_text = texts[i];
            e.package_id = guid;
            e.image = png(e.guid, rgb - 0x202020 * (i + 1));
            e.thumb = png(e.guid + "t", rgb - 0x202020 * (i + 1));
            p.emoticions.add(e);
        }
        emojiPacks.put(guid, p);
    }

    /** A 16x16 PNG of one colour, kept in files; its file name. */
    private String png(String name, int argb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.put(name + ".png", out.toByteArray());
        return name + ".png";
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    User userForSession(String sessionKey) {
        String id = sessionKey == null ? null : sessions.get(sessionKey);
        return id == null ? null : users.get(id);
    }

    /** The user with this mobile, created on first sign-in with status 0 (no profile yet). */
    User userForMobile(String mobile) {
        String id = userByMobile.get(mobile);
        if (id != null) {
            return users.get(id);
        }
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.mobile = mobile;
        users.put(u.userId, u);
        userByMobile.put(mobile, u.userId);
        return u;
    }

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    float intimacyOf(String a, String b) {
        return intimacy.getOrDefault(pair(a, b), 0f);
    }

    boolean blockedEitherWay(String a, String b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    void addHistory(User u, int type, String desc, float amount) {
        History h = new History();
        h.type = type;
        h.desc = desc;
        h.time = System.currentTimeMillis();
        h.balance = amount;
        history.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(0, h);
    }

    /** Likes left today, resetting the count when the day has changed. */
    int remainingLikes(User u) {
        LocalDate today = LocalDate.now();
        if (!today.equals(u.likeDay)) {
            u.likeDay = today;
            u.likesToday = 0;
        }
        return Math.max(0, FREE_LIKES - u.likesToday);
    }

    boolean textRejected(String text) {
        if (text == null) {
            return false;
        }
        for (String marked : rejectedTexts) {
            if (text.contains(marked)) {
                return true;
            }
        }
        return false;
    }
}
