package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.Main.Fail;
import server.Main.Request;

/**
 * The backend's rules and state, all in memory; one call at a time. The caller is the user of
 * the device id sent as User-Agent; a Token header, when sent, must not be another user's push
 * token. Pushes are FCM-style data maps queued per push token until the device fetches them.
 * JSON names are those of the app's models under Gson's LOWER_CASE_WITH_UNDERSCORES.
 */
class Backend {
    static final long MINUTE = 60000L;
    static final long DAY = 24 * 60 * MINUTE;
    static final int CHAT_LIST_MAX_COUNT = 30;
    static final int FRIENDS_LIST_MAX_COUNT = 50;
    static final int REPORT_ALERT_COUNT = 7;
    static final int REPORT_INTERCEPT_COUNT = 10;
    static final int BOT_CHECK_FAILS_TO_BLOCK = 5;
    static final int OPEN_CHAT_REPORTS_TO_DELETE = 3;
    static final long OPEN_CHAT_INTERVAL = 5 * MINUTE;
    static final long MATCH_WAIT = 70000L;
    static final int PAGE = 20;
    static final List<String> LANGUAGES = Arrays.asList("GLOBAL", "ko", "en", "ja", "zh", "es", "pt", "fr", "de", "ru", "th", "vi", "id");
    static final List<String> BANNED_WORDS = Arrays.asList("sex", "porn", "fuck", "섹스", "씨발", "admin", "운영자", "developer", "개발자");
    static final List<String> POINT_TYPES = Arrays.asList("ALL", "UNITY", "TNK", "TAPJOY");
    static final String[] PRODUCTS = {"point_100", "point_300", "point_500", "point_1000", "point_3000", "point_5000"};
    static final int[] PRODUCT_POINTS = {100, 300, 500, 1000, 3000, 5000};
    static final int[] STAR_PLUS = {10, 30, 60, 150, 500, 1000};

    final Map<String, User> users = new HashMap<>();
    final Map<String, String> userByDevice = new HashMap<>();
    final Map<String, Long> rejoinBans = new HashMap<>();
    final Map<String, List<Map<String, String>>> outboxes = new HashMap<>();
    final Map<String, String> tokenOwners = new HashMap<>();
    final Map<String, Waiting> queue = new LinkedHashMap<>();
    /**
     * Each pair that ever chatted, and whether that chat is going on.
     */
    final Map<String, Boolean> chats = new HashMap<>();
    final Map<Long, OpenChat> openChats = new LinkedHashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<Long, Media> media = new HashMap<>();
    final Map<Long, Integer> bannerClicks = new HashMap<>();
    /**
     * Test only: the operator's app settings, each replacing the one properties() answers.
     */
    JsonObject settings = new JsonObject();
    final SecureRandom random = new SecureRandom();
    long lastUserId;
    long lastOpenChatId;
    long lastMediaId;

    synchronized Object handle(Request r) {
        switch (r.route) {
            case "POST push/token": {
                String token = randomText(32);
                outboxes.put(token, new ArrayList<>());
                return token;
            }
            case "GET push/outbox": {
                List<Map<String, String>> outbox = outboxes.get(r.param("token"));
                if (outbox == null) throw new Fail(404, "unknown push token");
                List<Map<String, String>> messages = new ArrayList<>(outbox);
                outbox.clear();
                return messages;
            }
            case "GET media/*":
                return found(media.get(r.id), "no such file");
            case "POST test/purchases":
                return registerPurchase(r);
            case "POST test/properties":
                settings = r.json;
                return null;
            case "POST test/notice": { // test only: the operator's notice to every user
                Map<String, String> notice = new LinkedHashMap<>();
                notice.put("pushType", "notice");
                notice.put("userId", ""); // from no user; the app looks every push's userId up
                notice.put("message", checkText(r.param("message"), 1000));
                for (User user : users.values()) push(user, notice);
                return null;
            }
            case "POST user":
                return join(r);
            case "GET properties":
                return properties(r.param("locale"));
            case "GET point/properties":
                return pointProperties();
            case "GET products": {
                List<Map<String, Object>> products = new ArrayList<>();
                for (String product : PRODUCTS) products.add(map("product_id", product));
                return products;
            }
            case "GET products/star-plus":
                return Arrays.stream(STAR_PLUS).boxed().collect(Collectors.toList());
        }
        User me = caller(r);
        switch (r.route) {
            case "GET user":
                me.lastAccessAt = System.currentTimeMillis();
                return me;
            case "PUT user/nickname":
                me.nickName = checkWords(checkText(r.param("nick_name"), 50), 400);
                return me;
            case "PUT user/exposure":
                me.exposure = Boolean.parseBoolean(r.param("exposure"));
                return null;
            case "POST user/sign-out":
                signOut(me, r);
                return map();
            case "GET user/secure-key": {
                String key = randomText(16);
                me.keys.add(0, key);
                if (me.keys.size() > 3) me.keys.remove(3);
                return map("key", key);
            }
            case "POST user/bot-check":
                me.botCheckFails = r.json.get("passed").getAsBoolean() ? 0 : me.botCheckFails + 1;
                if (me.botCheckFails >= BOT_CHECK_FAILS_TO_BLOCK) me.blocked = true;
                return null;
            case "GET countries":
                return countries(me);
            case "POST attendance":
                return attend(me, r.param("time_zone"));
            case "POST banners/*/click":
                if (r.id != 1) throw new Fail(404, "no such banner");
                bannerClicks.merge(r.id, 1, Integer::sum);
                return null;
            case "POST point/consume":
                me.point = Math.max(0, me.point - positive(Integer.parseInt(r.param("point"))));
                return null;
            case "POST point": {
                if (!POINT_TYPES.contains(text(r.json, "type"))) throw new Fail(400, "unknown point type");
                me.point += positive(r.json.get("point").getAsInt());
                return map("point", me.point);
            }
            case "POST point/validation":
                return validatePurchase(me, r);
            case "POST languages/purchase":
                return purchaseLanguage(me, Long.parseLong(r.param("duration")));
            case "POST match/connect":
                connect(me, r.json);
                return null;
            case "POST match/leave":
                queue.remove(me.userId);
                return null;
            case "POST chat": {
                checkStamp(me, text(r.json, "stamp"));
                if (me.blocked) return null;
                User partner = partner(text(r.json, "partner_user_id"), text(r.json, "partner_token"));
                checkMayChat(me, partner);
                push(partner, sender(me, "chat"), "message", text(r.json, "chat_message"));
                return null;
            }
            case "POST chat/typing": {
                if (me.blocked) return null;
                User partner = partner(text(r.json, "partner_user_id"), text(r.json, "partner_token"));
                checkMayChat(me, partner);
                push(partner, sender(me, "typing"));
                return null;
            }
            case "POST chat/image":
                sendMedia(me, r, "image", "image", "imageUrl");
                return null;
            case "POST chat/voice":
                sendMedia(me, r, "audio", "audio", "audioUrl");
                return null;
            case "POST chat/video":
                sendMedia(me, r, "video", "video", "videoUrl");
                return null;
            case "POST chat/reconnect":
                reconnect(me, user(r.param("user_id")), checkText(r.param("message"), 1000));
                return null;
            case "POST messages": {
                User partner = partner(null, text(r.json, "partner_token"));
                if (chat(me, partner) == null) throw new Fail(404, "no chat with this partner");
                System.out.println("first messages of " + me.userId + " to " + partner.userId + ": "
                        + text(r.json, "first_message") + " / " + text(r.json, "second_message"));
                return null;
            }
            case "POST disconnect": {
                User partner = user(r.json.get("partner_user_id").getAsString());
                Boolean chatting = chat(me, partner);
                if (chatting == null) throw new Fail(404, "no chat with this partner");
                if (chatting) {
                    chats.put(pair(me, partner), false);
                    push(partner, sender(me, "disconnect"));
                }
                return null;
            }
            case "POST report/partner":
                reportPartner(me, user(r.json.get("partner_user_id").getAsString()), r.json);
                return null;
            case "POST report/macro":
                System.out.println("macro report by " + me.userId + " about " + text(r.json, "user_id") + ": " + text(r.json, "content"));
                return null;
            case "POST report/first-message":
                System.out.println("repeated first message of " + me.userId + ": " + r.param("message"));
                return null;
            case "GET friends":
                return friendList(me);
            case "POST friends/request":
                requestFriend(me, user(r.param("user_id")));
                return null;
            case "POST friends/accept":
                acceptFriend(me, user(r.param("user_id")));
                return null;
            case "DELETE friends/*": {
                User friend = found(users.get(String.valueOf(r.id)), "no such user");
                if (!me.friends.remove(friend.userId)) throw new Fail(404, "not a friend");
                friend.friends.remove(me.userId);
                return null;
            }
            case "GET users/search":
                return search(me, checkText(r.param("keyword"), 50), Long.parseLong(r.param("start_time")));
            case "POST users/message":
                sendFirstMessage(me, user(r.param("user_id")), r.param("message"), "nicknameSearchMessage");
                return null;
            case "GET open-chats":
                return openChatList(Long.parseLong(r.param("last_open_chat_id")), r.param("language"));
            case "POST open-chats":
                return createOpenChat(me, r.json);
            case "DELETE open-chats/*": {
                OpenChat openChat = openChat(r.id);
                if (!openChat.userId.equals(me.userId)) throw new Fail(403, "not your open chat");
                openChat.deleted = true;
                return null;
            }
            case "POST open-chats/*/report":
                reportOpenChat(me, openChat(r.id), r.param("user_id"));
                return null;
            case "POST open-chats/message":
                sendFirstMessage(me, user(r.param("user_id")), r.param("message"), "createOpenChatMessage");
                return null;
            default:
                throw new Fail(404, "no such call: " + r.route);
        }
    }

    // users

    User caller(Request r) {
        User me = users.get(userByDevice.get(r.deviceId));
        if (me == null) throw new Fail(401, "no user on this device");
        String owner = tokenOwners.get(r.token);
        if (owner != null && !owner.equals(me.userId)) throw new Fail(401, "the token of another user");
        return me;
    }

    User user(String userId) {
        User user = found(users.get(userId), "no such user");
        if (user.signedOut) throw new Fail(404, "the user has signed out");
        return user;
    }

    /**
     * Joins, or logs in again. The device and the account key (device_id) must not be banned
     * from rejoining; the answer to a ban is 403 with the ban's end (epoch ms) as its message.
     */
    User join(Request r) {
        if (r.deviceId == null) throw new Fail(400, "no device id");
        String accountKey = text(r.json, "device_id");
        for (String key : new String[]{r.deviceId, accountKey}) {
            Long bannedUntil = rejoinBans.get(key);
            if (bannedUntil != null && bannedUntil > System.currentTimeMillis()) {
                throw new Fail(403, String.valueOf(bannedUntil));
            }
        }
        String gender = gender(text(r.json, "gender"));
        String nickName = text(r.json, "nick_name");
        User me = users.get(userByDevice.get(r.deviceId));
        if (me == null) {
            me = new User();
            me.userId = String.valueOf(++lastUserId);
            me.nickName = "user" + me.userId;
            me.gender = gender;
            me.deviceId = r.deviceId;
            users.put(me.userId, me);
            userByDevice.put(r.deviceId, me.userId);
        } else if (!"ANYONE".equals(gender)) {
            me.gender = gender;
        }
        me.accountKey = accountKey;
        if (nickName != null) me.nickName = checkWords(checkText(nickName, 50), 400);
        String language = text(r.json, "language");
        if (language != null && !language.isEmpty()) me.locale = language;
        String token = text(r.json, "token");
        if (token != null) bindToken(me, token);
        me.lastAccessAt = System.currentTimeMillis();
        return me;
    }

    /**
     * The token's pushes now go to this user; messages still waiting for the user's earlier token
     * move with it.
     */
    void bindToken(User me, String token) {
        if (!outboxes.containsKey(token)) throw new Fail(400, "unknown push token");
        String owner = tokenOwners.put(token, me.userId);
        if (owner != null && !owner.equals(me.userId)) users.get(owner).pushToken = null;
        if (me.pushToken != null && !me.pushToken.equals(token)) {
            tokenOwners.remove(me.pushToken);
            outboxes.get(token).addAll(outboxes.get(me.pushToken));
            outboxes.get(me.pushToken).clear();
        }
        me.pushToken = token;
    }

    /**
     * The device and the account may join again after as many days as the user had reports
     * (what the sign-out screen tells the user). Open chats go; partners are told the chat ended;
     * friends see the user as signed out.
     */
    void signOut(User me, Request r) {
        System.out.println("sign-out of " + me.userId + ", reason " + r.param("type") + ": " + r.param("reason"));
        long until = System.currentTimeMillis() + me.blockCount * DAY;
        rejoinBans.put(me.deviceId, until);
        if (me.accountKey != null) rejoinBans.put(me.accountKey, until);
        me.signedOut = true;
        userByDevice.remove(me.deviceId);
        tokenOwners.remove(me.pushToken);
        queue.remove(me.userId);
        for (User partner : users.values()) {
            if (Boolean.TRUE.equals(chat(me, partner))) {
                chats.put(pair(me, partner), false);
                push(partner, sender(me, "disconnect"));
            }
        }
        for (OpenChat openChat : openChats.values()) {
            if (openChat.userId.equals(me.userId)) openChat.deleted = true;
        }
        me.pushToken = null;
    }

    Map<String, Object> countries(User me) {
        String language = LANGUAGES.contains(me.locale) ? me.locale : "GLOBAL";
        return map("list", LANGUAGES,
                "me", language.equals("GLOBAL") ? Arrays.asList("GLOBAL") : Arrays.asList(language, "GLOBAL"),
                "default_language", language,
                "purchased", me.languagePassUntil > System.currentTimeMillis());
    }

    /**
     * Once a day in the user's time zone; a day right after the last one continues the run, and
     * each day of a run is worth 10 points more, up to 70.
     */
    Map<String, Object> attend(User me, String timeZone) {
        LocalDate today;
        try {
            today = LocalDate.now(ZoneId.of(timeZone));
        } catch (DateTimeException | NullPointerException e) {
            throw new Fail(400, "unknown time zone");
        }
        if (today.equals(me.attendDate)) throw new Fail(409, "already attended today");
        me.attendDay = today.minusDays(1).equals(me.attendDate) ? me.attendDay + 1 : 1;
        me.attendDate = today;
        int points = 10 * Math.min(me.attendDay, 7);
        me.point += points;
        return map("attend_day", me.attendDay, "attend_point", points, "total_point", me.point);
    }

    // app settings

    Map<String, Object> properties(String locale) {
        Map<String, Object> properties = map("minVersionCode", 10100,
                "fullScreenAdCount", 4,
                "latestVersionCode", 2040299,
                "noticeMessage", "ko".equals(locale) ? "공지: 서로 예의를 지켜 주세요." : "Notice: please be kind to each other.",
                "randomCodeCount", 10,
                "unityAdInterval", 30,
                "report_alert_count", REPORT_ALERT_COUNT,
                "report_intercept_count", REPORT_INTERCEPT_COUNT,
                "banners", Arrays.asList(map("id", 1, "contents", "Open chat: meet people who speak your language",
                        "link", "https://chat-backend.example/open-chat")),
                "events", Arrays.asList(map("type", "Attendance"), map("type", "StarPlus")));
        for (Map.Entry<String, JsonElement> setting : settings.entrySet()) properties.put(setting.getKey(), setting.getValue());
        return properties;
    }

    List<Map<String, Object>> pointProperties() {
        return Arrays.asList(map("status", "GenderSelect", "point", 30),
                map("status", "ChatReconnect", "point", 20),
                map("status", "SendMessageForNewFriend", "point", 20),
                map("status", "LanguageOneDay", "point", 100, "day", 1),
                map("status", "LanguageSevenDay", "point", 350, "day", 7));
    }

    int price(String status) {
        for (Map<String, Object> property : pointProperties()) {
            if (property.get("status").equals(status)) return (Integer) property.get("point");
        }
        throw new IllegalStateException(status);
    }

    void checkPoints(User me, int price) {
        if (me.point < price) throw new Fail(402, "not enough points");
    }

    // purchases

    /**
     * Test only: the stand-in has no store, so a purchase exists only once a test records it here,
     * as paid or as pending (still being checked by the store).
     */
    Object registerPurchase(Request r) {
        if (!Arrays.asList(PRODUCTS).contains(r.param("product_id"))) throw new Fail(400, "no such product");
        Purchase purchase = new Purchase();
        purchase.packageName = r.param("package_name");
        purchase.productId = r.param("product_id");
        purchase.orderId = r.param("order_id");
        purchase.state = r.param("state") == null ? "paid" : r.param("state");
        Purchase old = purchases.put(checkText(r.param("purchase_token"), 1000), purchase);
        if (old != null) purchase.creditedTo = old.creditedTo;
        return null;
    }

    /**
     * 4xx: no such purchase, or used by someone else. 503: the store has not settled it yet, ask
     * again later. A purchase is credited once; asking again answers the balance.
     */
    Map<String, Object> validatePurchase(User me, Request r) {
        Purchase purchase = purchases.get(r.param("purchase_token"));
        if (purchase == null || !purchase.productId.equals(r.param("product_id"))
                || !String.valueOf(purchase.orderId).equals(r.param("order_id"))
                || !String.valueOf(purchase.packageName).equals(r.param("package_name"))) {
            throw new Fail(400, "invalid purchase");
        }
        if (!purchase.state.equals("paid")) throw new Fail(503, "the purchase is not settled yet");
        if (purchase.creditedTo == null) {
            int row = Arrays.asList(PRODUCTS).indexOf(purchase.productId);
            me.point += PRODUCT_POINTS[row] + STAR_PLUS[row];
            purchase.creditedTo = me.userId;
        } else if (!purchase.creditedTo.equals(me.userId)) {
            throw new Fail(409, "the purchase was used by another user");
        }
        return map("point", me.point);
    }

    Map<String, Object> purchaseLanguage(User me, long duration) {
        for (Map<String, Object> property : pointProperties()) {
            if (property.containsKey("day") && (Integer) property.get("day") * DAY == duration) {
                int price = (Integer) property.get("point");
                checkPoints(me, price);
                me.point -= price;
                me.languagePassUntil = Math.max(me.languagePassUntil, System.currentTimeMillis()) + duration;
                return map("point", me.point);
            }
        }
        throw new Fail(400, "no language pass of this length");
    }

    // matching

    /**
     * Waits for a partner of the same language whose wanted gender fits the caller, and the other
     * way round; never a friend or someone already chatting with the caller. A wanted gender
     * costs the GenderSelect price, which the app pays later (genderSelected in the push).
     * Shadow-banned users wait for ever.
     */
    void connect(User me, JsonObject userInfo) {
        Waiting waiting = new Waiting();
        waiting.language = text(userInfo, "language");
        waiting.partnerGender = gender(text(userInfo, "partner_gender"));
        waiting.versionCode = userInfo.get("version_code").getAsInt();
        waiting.since = System.currentTimeMillis();
        if (!waiting.partnerGender.equals("ANYONE")) checkPoints(me, price("GenderSelect"));
        queue.remove(me.userId);
        if (me.blocked) return;
        for (Iterator<Map.Entry<String, Waiting>> it = queue.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Waiting> entry = it.next();
            User other = users.get(entry.getKey());
            Waiting theirs = entry.getValue();
            if (theirs.since < waiting.since - MATCH_WAIT) {
                it.remove();
            } else if (theirs.language.equals(waiting.language) && fits(waiting.partnerGender, other)
                    && fits(theirs.partnerGender, me) && !me.friends.contains(other.userId)) {
                if (!Boolean.TRUE.equals(chat(me, other))) {
                    it.remove();
                    chats.put(pair(me, other), true);
                    push(me, matched(other, theirs, waiting));
                    push(other, matched(me, waiting, theirs));
                    return;
                }
            }
        }
        queue.put(me.userId, waiting);
    }

    static boolean fits(String wanted, User user) {
        return wanted.equals("ANYONE") || wanted.equals(user.gender);
    }

    /**
     * The connect push to the user who waited as "receiver", telling of partner.
     */
    Map<String, String> matched(User partner, Waiting partners, Waiting receivers) {
        Map<String, String> push = sender(partner, "connect");
        push.put("genderSelected", String.valueOf(!receivers.partnerGender.equals("ANYONE")));
        push.put("opVersionCode", String.valueOf(partners.versionCode));
        return push;
    }

    // chat

    /**
     * Null when the two never chatted, else whether their chat is going on.
     */
    Boolean chat(User a, User b) {
        return chats.get(pair(a, b));
    }

    static String pair(User a, User b) {
        return Long.parseLong(a.userId) < Long.parseLong(b.userId) ? a.userId + ":" + b.userId : b.userId + ":" + a.userId;
    }

    void checkMayChat(User me, User partner) {
        if (!me.friends.contains(partner.userId) && !Boolean.TRUE.equals(chat(me, partner))) {
            throw new Fail(403, "not chatting with this user");
        }
    }

    /**
     * The partner by id, or by push token when the id is absent or 0.
     */
    User partner(String userId, String token) {
        if (userId != null && !userId.equals("0")) return user(userId);
        return user(found(tokenOwners.get(token), "no user with this token"));
    }

    /**
     * A stamp, when sent, must be made with one of the caller's last keys (AES/CBC, the app's IV).
     */
    void checkStamp(User me, String stamp) {
        if (stamp == null) return;
        for (String key : me.keys) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec("ABCDEFGHIJKLMNOP".getBytes(StandardCharsets.UTF_8)));
                byte[] encrypted = new byte[stamp.length() / 2];
                for (int i = 0; i < encrypted.length; i++) {
                    encrypted[i] = (byte) Integer.parseInt(stamp.substring(2 * i, 2 * i + 2), 16);
                }
                cipher.doFinal(encrypted);
                return;
            } catch (Exception e) {
                // not this key
            }
        }
        throw new Fail(403, "bad stamp");
    }

    /**
     * Stores the part and pushes its URL; a video also carries its thumbnail.
     */
    void sendMedia(User me, Request r, String partName, String pushType, String urlKey) {
        checkStamp(me, r.param("stamp"));
        if (me.blocked) return;
        User partner = partner(r.param("user_id"), r.param("token"));
        checkMayChat(me, partner);
        Map<String, String> push = sender(me, pushType);
        push.put(urlKey, store(r, partName));
        if (pushType.equals("video")) push.put("thumbnailUrl", store(r, "thumbnail"));
        push(partner, push);
    }

    String store(Request r, String partName) {
        media.put(++lastMediaId, found(r.parts.get(partName), "no " + partName + " part"));
        return r.baseUrl + "media/" + lastMediaId;
    }

    /**
     * A paid message to a partner whose chat has ended; it opens the chat again.
     */
    void reconnect(User me, User partner, String message) {
        Boolean chatting = chat(me, partner);
        if (chatting == null) throw new Fail(403, "never chatted with this user");
        if (chatting) throw new Fail(409, "still chatting");
        checkPoints(me, price("ChatReconnect"));
        if (me.blocked) return;
        chats.put(pair(me, partner), true);
        Map<String, String> push = sender(me, "chatReconnect");
        push.put("message", message);
        push(partner, push);
    }

    /**
     * A paid first message to a user found by nickname (only while they let themselves be found)
     * or to an open chat's owner; it opens a chat.
     */
    void sendFirstMessage(User me, User to, String message, String pushType) {
        if (to == me) throw new Fail(400, "that is you");
        if (pushType.equals("nicknameSearchMessage") && !to.exposure) throw new Fail(403, "the user is hidden from search");
        checkPoints(me, price("SendMessageForNewFriend"));
        Map<String, String> push = sender(me, pushType);
        push.put("message", checkText(message, 1000));
        if (me.blocked) return;
        chats.put(pair(me, to), true);
        push(to, push);
    }

    /**
     * Once per reporter; enough reports shadow-ban the partner.
     */
    void reportPartner(User me, User partner, JsonObject report) {
        if (!partner.reportedBy.add(me.userId)) throw new Fail(409, "already reported");
        partner.blockCount++;
        if (partner.blockCount >= REPORT_INTERCEPT_COUNT) partner.blocked = true;
        System.out.println("report of " + partner.userId + " by " + me.userId + ", type " + report.get("report_type") + ": " + text(report, "reason"));
    }

    // friends

    void requestFriend(User me, User other) {
        if (me.friends.contains(other.userId)) throw new Fail(409, "already friends");
        checkMayChat(me, other);
        if (me.friends.size() >= me.friendsListMaxCount) throw new Fail(403, "too many friends");
        other.friendRequestsFrom.add(me.userId);
        push(other, sender(me, "friend"));
    }

    void acceptFriend(User me, User requester) {
        if (!me.friendRequestsFrom.remove(requester.userId)) throw new Fail(404, "no friend request from this user");
        if (me.friends.size() >= me.friendsListMaxCount) throw new Fail(403, "too many friends");
        me.friends.add(requester.userId);
        requester.friends.add(me.userId);
        push(requester, sender(me, "friendAccept"));
        // the accepting app adds the friend on this push too (its accept call ignores the answer)
        push(me, sender(requester, "friendAccept"));
    }

    List<Map<String, Object>> friendList(User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String friendId : me.friends) {
            User friend = users.get(friendId);
            list.add(map("friend_user_id", Long.parseLong(friendId), "nick_name", friend.nickName,
                    "profile_url", friend.profileUrl, "is_sign_out", friend.signedOut));
        }
        return list;
    }

    /**
     * Nicknames holding the keyword, last seen before startTime, the most recent first.
     */
    List<User> search(User me, String keyword, long startTime) {
        String lower = keyword.toLowerCase(Locale.ROOT);
        return users.values().stream()
                .filter(u -> !u.signedOut && u.lastAccessAt < startTime && u.nickName.toLowerCase(Locale.ROOT).contains(lower))
                .sorted(Comparator.comparingLong((User u) -> u.lastAccessAt).reversed())
                .limit(PAGE)
                .collect(Collectors.toList());
    }

    // open chats

    OpenChat openChat(long id) {
        OpenChat openChat = found(openChats.get(id), "no such open chat");
        if (openChat.deleted) throw new Fail(404, "the open chat was deleted");
        return openChat;
    }

    /**
     * GLOBAL lists every language, any other language only its own posts.
     */
    List<OpenChat> openChatList(long lastOpenChatId, String language) {
        return openChats.values().stream()
                .filter(c -> !c.deleted && c.openChatId < lastOpenChatId
                        && ("GLOBAL".equalsIgnoreCase(language) || c.country.equalsIgnoreCase(language)))
                .sorted(Comparator.comparingLong((OpenChat c) -> c.openChatId).reversed())
                .limit(PAGE)
                .collect(Collectors.toList());
    }

    /**
     * 451: a banned word in the title. 503: the user may not post (shadow-banned or reported too
     * often). One post per 5 minutes. The answer counts the user's posts removed for reports since
     * the last post.
     */
    OpenChat createOpenChat(User me, JsonObject body) {
        String title = checkWords(checkText(text(body, "title"), 100), 451);
        if (me.blocked || me.blockCount >= REPORT_INTERCEPT_COUNT) throw new Fail(503, "blocked from open chat");
        if (System.currentTimeMillis() - me.lastOpenChatAt < OPEN_CHAT_INTERVAL) throw new Fail(429, "one open chat per 5 minutes");
        OpenChat openChat = new OpenChat();
        openChat.openChatId = ++lastOpenChatId;
        openChat.userId = me.userId;
        openChat.nickName = me.nickName;
        openChat.title = title;
        openChat.country = text(body, "country") != null ? text(body, "country") : "GLOBAL";
        openChat.createdAt = System.currentTimeMillis();
        openChat.profileId = body.get("profile_id").getAsInt();
        openChat.profileUrl = text(body, "profile_url");
        openChat.deletedCount = me.openChatsRemoved;
        me.openChatsRemoved = 0;
        me.lastOpenChatAt = openChat.createdAt;
        openChats.put(openChat.openChatId, openChat);
        return openChat;
    }

    /**
     * Once per reporter; enough reports remove the post.
     */
    void reportOpenChat(User me, OpenChat openChat, String ownerId) {
        if (!openChat.userId.equals(ownerId)) throw new Fail(400, "not the owner of this open chat");
        if (openChat.userId.equals(me.userId)) throw new Fail(400, "that is your own open chat");
        if (!openChat.reportedBy.add(me.userId)) throw new Fail(409, "already reported");
        if (openChat.reportedBy.size() >= OPEN_CHAT_REPORTS_TO_DELETE) {
            openChat.deleted = true;
            users.get(openChat.userId).openChatsRemoved++;
        }
    }

    // pushes

    /**
     * The fields every push carries: the sender's id, nickname, push token, gender and picture
     * (null ones are left out of the JSON).
     */
    static Map<String, String> sender(User from, String pushType) {
        Map<String, String> push = new LinkedHashMap<>();
        push.put("pushType", pushType);
        push.put("userId", from.userId);
        push.put("nickName", from.nickName);
        push.put("meToken", from.pushToken);
        push.put("gender", from.gender);
        push.put("profileUrl", from.profileUrl);
        return push;
    }

    void push(User to, Map<String, String> push) {
        if (to.pushToken != null) outboxes.get(to.pushToken).add(push);
    }

    void push(User to, Map<String, String> push, String key, String value) {
        if (value != null) push.put(key, value);
        push(to, push);
    }

    // helpers

    static String text(JsonObject json, String name) {
        JsonElement element = json == null ? null : json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * Trimmed, not empty and at most max characters.
     */
    static String checkText(String text, int max) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty() || trimmed.codePointCount(0, trimmed.length()) > max) throw new Fail(400, "empty or too long");
        return trimmed;
    }

    /**
     * A name or title with a banned word is answered with failCode.
     */
    static String checkWords(String text, int failCode) {
        for (String word : BANNED_WORDS) {
            if (text.toLowerCase(Locale.ROOT).contains(word)) throw new Fail(failCode, "banned word");
        }
        return text;
    }

    static String gender(String gender) {
        if (gender == null) return "ANYONE";
        if (!Arrays.asList("MALE", "FEMALE", "ANYONE").contains(gender)) throw new Fail(400, "unknown gender");
        return gender;
    }

    static int positive(int number) {
        if (number < 0) throw new Fail(400, "negative number");
        return number;
    }

    static <T> T found(T value, String message) {
        if (value == null) throw new Fail(404, message);
        return value;
    }

    String randomText(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(letters.charAt(random.nextInt(letters.length())));
        return text.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    // state

    /**
     * Written as the app's User; the transient fields stay on the server.
     */
    static class User {
        String userId;
        String nickName;
        String profileUrl;
        String locale;
        String gender;
        int point;
        int blockCount;
        boolean blocked;
        int chatListMaxCount = CHAT_LIST_MAX_COUNT;
        int friendsListMaxCount = FRIENDS_LIST_MAX_COUNT;
        boolean exposure = true;
        long lastAccessAt;
        transient String deviceId;
        transient String accountKey;
        transient String pushToken;
        transient boolean signedOut;
        transient long languagePassUntil;
        transient LocalDate attendDate;
        transient int attendDay;
        transient int botCheckFails;
        transient long lastOpenChatAt;
        transient int openChatsRemoved;
        transient List<String> keys = new ArrayList<>();
        transient Set<String> friends = new HashSet<>();
        transient Set<String> friendRequestsFrom = new HashSet<>();
        transient Set<String> reportedBy = new HashSet<>();
    }

    /**
     * Written as the app's OpenChat.
     */
    static class OpenChat {
        long openChatId;
        String userId;
        String nickName;
        String title;
        String country;
        long createdAt;
        int profileId;
        String profileUrl;
        int deletedCount;
        transient boolean deleted;
        transient Set<String> reportedBy = new HashSet<>();
    }

    static class Waiting {
        String language;
        String partnerGender;
        int versionCode;
        long since;
    }

    static class Purchase {
        String packageName;
        String productId;
        String orderId;
        String state;
        String creditedTo;
    }

    static class Media {
        final byte[] bytes;
        final String type;

        Media(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }
}
