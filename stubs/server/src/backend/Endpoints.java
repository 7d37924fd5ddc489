/*
 * Maps endpoint names to handlers, each registered through on in the static blocks, and call runs
 * the handler for a name or answers sts 1 when the name is not registered. init must run before
 * any call, because every handler reads the Store and the file base that init saves; it also turns
 * each seeded account's _signDaysAgo counts into yyyy-MM-dd check-in dates relative to today.
 * Handlers read and change the Store's JsonObject rows in place, then answer with the envelope
 * that env builds. List answers go through page, which returns the rows from start to start+limit,
 * 12 rows by default, and reports an empty page as sts 1.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.list;
import static backend.Store.s;
import static backend.Store.view;

/**
 * Stand-in for the ARShowServer1.0 business logic: one small handler per endpoint the app calls.
 * Every answer is the envelope {"sts","rmk","total","biz":[...]} (sts 0 success, 1 failure or
 * empty, other values as each screen checks them); biz items carry the app beans' field names.
 */
final class Endpoints {

    interface Handler {
        JsonObject handle(BackendServer.Req r) throws Exception;
    }

    private static final Map<String, Handler> ALL = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final int SHARE_POINTS = 10;
    private static final int MAX_ADDRESSES = 5;
    private static Store db;
    private static String base;

    static JsonObject call(String name, BackendServer.Req r) throws Exception {
        Handler h = ALL.get(name);
        return h == null ? fail(1, "未知接口：" + name) : h.handle(r);
    }

    static void init(Store store, String fileBase) {
        db = store;
        base = fileBase;
        // seed dates are relative to today
        for (JsonObject a : db.t("accounts")) {
            JsonArray signs = new JsonArray();
            for (String ago : list(a, "_signDaysAgo")) {
                signs.add(day(-Integer.parseInt(ago)));
            }
            a.add("_signs", signs);
        }
    }

    // ------------------------------------------------------------------ envelope

    static JsonObject env(int sts, String rmk, int total, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.addProperty("sts", sts);
        o.addProperty("rmk", rmk);
        o.addProperty("total", total);
        JsonArray biz = new JsonArray();
        for (JsonObject item : items) {
            biz.add(item);
        }
        o.add("biz", biz);
        return o;
    }

    static JsonObject ok(JsonObject... items) {
        return env(0, "成功", items.length, List.of(items));
    }

    static JsonObject fail(int sts, String rmk, JsonObject... items) {
        return env(sts, rmk, items.length, List.of(items));
    }

    /** rows start..start+limit of a list; an empty page is sts 1 */
    static JsonObject page(BackendServer.Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> viewer) {
        int start = Math.max(0, r.i("start", 0));
        int limit = r.i("limit", 12) > 0 ? r.i("limit", 12) : 12;
        List<JsonObject> items = new ArrayList<>();
        for (int n = start; n < rows.size() && n < start + limit; n++) {
            items.add(viewer.apply(rows.get(n)));
        }
        return env(items.isEmpty() ? 1 : 0, items.isEmpty() ? "暂无数据" : "成功", rows.size(), items);
    }

    static JsonObject all(List<JsonObject> rows) {
        return page(new BackendServer.Req("limit", "1000"), rows, Store::view);
    }

    /** an object of name/value pairs (all text) */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            o.addProperty(kv[n], kv[n + 1]);
        }
        return o;
    }

    private static void on(String name, Handler handler) {
        ALL.put(name, handler);
    }

    // ------------------------------------------------------------------ shared helpers

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static String md5(byte[] bytes, boolean upper) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format(upper ? "%02X" : "%02x", b));
        }
        return hex.toString();
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static JsonObject account(String aid) {
        return aid.isEmpty() ? null : db.find("accounts", "aid", aid);
    }

    static JsonObject byPhone(String phone) {
        for (JsonObject a : db.t("accounts")) {
            if (!phone.isEmpty() && (phone.equals(s(a, "eth0")) || phone.equals(s(a, "eth3")))) {
                return a;
            }
        }
        return null;
    }

    static void addPoints(JsonObject account, int points) {
        account.addProperty("eth5", i(account, "eth5") + points);
    }

    /** true when digital is the code last sent to phone; a matching code is used up */
    static boolean checkCode(String phone, String digital) {
        if (!digital.isEmpty() && digital.equals(db.codes.get(phone))) {
            db.codes.remove(phone);
            return true;
        }
        return false;
    }

    /** saves Base64 pictures the app uploads and gives their URLs */
    static List<String> upload(String prefix, List<String> pictures) {
        List<String> urls = new ArrayList<>();
        for (String picture : pictures) {
            try {
                byte[] bytes = Base64.getMimeDecoder().decode(picture.replaceFirst("^data:[^,]*,", ""));
                String name = prefix + "_" + (db.uploads.size() + 1) + ".jpg";
                db.uploads.put(name, bytes);
                urls.add(base + "/files/upload/" + name);
            } catch (IllegalArgumentException ignored) {
                // not a picture
            }
        }
        return urls;
    }

    static boolean banned(String userID, String category) {
        String now = Store.now();
        return !db.where("blacklist", b -> userID.equals(s(b, "userID")) && category.equals(s(b, "category"))
                && s(b, "banTime").compareTo(now) > 0).isEmpty();
    }

    static String image(String name) {
        return base + "/files/img/" + name + ".png";
    }

    /** the HTML of a served page, null when there is none */
    static String page(String name) {
        String title = null;
        String body = null;
        String script = "";
        if (name.startsWith("state_")) {
            JsonObject state = db.find("states", "type", name.substring(6));
            if (state == null) {
                return null;
            }
            title = s(state, "title");
            body = s(state, "body");
        } else if (name.startsWith("feed_")) {
            JsonObject feed = db.find("feeds", "feedID", name.substring(5));
            if (feed == null) {
                return null;
            }
            title = "AR秀动态";
            body = s(feed, "describe");
        } else {
            JsonObject page = db.find("pages", "name", name);
            if (page == null) {
                return null;
            }
            title = s(page, "title");
            body = s(page, "body");
            // a page that talks to the app through its JavaScript bridge (the lucky draw)
            script = page.has("script") ? "<script>" + s(page, "script") + "</script>" : "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p>" + script + "</body></html>";
    }

    // ------------------------------------------------------------------ account_*

    static {
        on("account_login", r -> {
            JsonObject a = byPhone(r.s("eth0"));
            if (r.s("eth0").isEmpty() || r.s("eth1").isEmpty()) {
                return fail(2, "登录失败");
            } else if (a == null) {
                return fail(1, "用户不存在");
            } else if (!r.s("eth1").equals(s(a, "_psw"))) {
                return fail(3, "密码错误");
            }
            return ok(view(a));
        });
        on("account_openLogin", r -> {
            String key = r.s("type") + ":" + r.s("eth0");
            if (r.s("eth0").isEmpty()) {
                return fail(2, "登录失败");
            }
            List<JsonObject> found = db.where("accounts", a -> list(a, "_openIds").contains(key));
            JsonObject a = found.isEmpty() ? newAccount("", "") : found.get(0);
            if (found.isEmpty()) {
                Store.push(a, "_openIds", key);
            }
            return ok(view(a));
        });
        on("account_getValidateCode", r -> {
            String phone = r.s("eth0");
            int type = r.i("type", -1);
            boolean exists = byPhone(phone) != null;
            if (!phone.matches("1\\d{10}")) {
                return fail(1, "验证码发送失败");
            } else if ((type == 1 || type == 2) && exists) {
                return fail(3, "该手机号已注册");
            } else if ((type == 0 || type == 3) && !exists) {
                return fail(2, "手机号不存在");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.codes.put(phone, code);
            BackendServer.log("SMS to " + phone + ": 【AR秀】您的验证码是" + code + "，10分钟内有效。");
            return ok(obj("eth0", phone));
        });
        on("account_register", r -> {
            String phone = r.s("eth0");
            if (!phone.matches("1\\d{10}") || r.s("eth1").isEmpty()) {
                return fail(1, "注册失败");
            } else if (byPhone(phone) != null) {
                return fail(2, "用户已注册");
            } else if (!checkCode(phone, r.s("digital"))) {
                return fail(3, "验证码错误");
            }
            JsonObject a = newAccount(phone, r.s("eth1"));
            return ok(obj("aid", s(a, "aid")));
        });
        on("account_findPsw", r -> {
            JsonObject a = byPhone(r.s("eth0"));
            if (a == null) {
                return fail(2, "用户不存在");
            } else if (!checkCode(r.s("eth0"), r.s("digital"))) {
                return fail(3, "验证码错误");
            } else if (r.s("eth1").isEmpty()) {
                return fail(1, "重置失败");
            }
            a.addProperty("_psw", r.s("eth1"));
            return ok(obj("aid", s(a, "aid")));
        });
        on("account_updatePsw", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null || r.s("eth1").isEmpty()) {
                return fail(1, "修改密码失败");
            } else if (!r.s("eth0").equals(s(a, "_psw"))) {
                return fail(2, "原密码错误");
            }
            a.addProperty("_psw", r.s("eth1"));
            return ok(obj("aid", s(a, "aid")));
        });
        on("account_saveNickName", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null || r.s("eth0").isEmpty()) {
                return fail(1, "修改失败");
            }
            a.addProperty("eth2", r.s("eth0"));
            return ok(obj("eth2", r.s("eth0")));
        });
        on("account_saveFace", r -> {
            JsonObject a = account(r.s("aid"));
            List<String> urls = a == null ? List.of() : upload("face_" + s(a, "aid"), r.all("eth0"));
            if (urls.isEmpty()) {
                return fail(1, "上传失败");
            }
            a.addProperty("eth4", urls.get(0));
            a.addProperty("clientFace", urls.get(0));
            JsonObject answer = ok(obj("eth4", urls.get(0)));
            answer.addProperty("eth0", urls.get(0));
            return answer;
        });
        on("account_findById", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null) {
                return fail(1, "用户不存在");
            }
            // size: how many shipping addresses the user has
            JsonObject o = view(a);
            o.addProperty("size", String.valueOf(db.where("addresses", x -> s(x, "aid").equals(s(a, "aid"))).size()));
            return ok(o);
        });
        on("account_findTelephone", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null || !r.s("eth0").equals(s(a, "eth3"))) {
                return fail(2, "手机号码错误");
            } else if (!checkCode(r.s("eth0"), r.s("digital"))) {
                return fail(1, "验证码错误");
            }
            return ok(obj("eth3", s(a, "eth3")));
        });
        on("account_saveTelephone", r -> {
            JsonObject a = account(r.s("aid"));
            String phone = r.s("eth0");
            if (a == null || byPhone(phone) != null || !checkCode(phone, r.s("digital"))) {
                return fail(1, "绑定失败");
            }
            a.addProperty("eth0", phone);
            a.addProperty("eth3", phone);
            return ok(obj("eth3", phone));
        });
        on("account_bindingPhoneNumber", r -> {
            JsonObject a = account(r.s("aid"));
            String phone = r.s("phoneNumber");
            if (a == null || byPhone(phone) != null || r.s("psw").isEmpty()) {
                return fail(1, "绑定失败");
            } else if (!checkCode(phone, r.s("digital"))) {
                return fail(2, "验证码错误或已过期");
            }
            a.addProperty("eth0", phone);
            a.addProperty("eth3", phone);
            a.addProperty("_psw", r.s("psw"));
            return ok(view(a));
        });
    }

    static JsonObject newAccount(String phone, String psw) {
        String aid = db.nextId("accounts", "aid", 10001);
        JsonObject a = obj("aid", aid, "eth0", phone, "eth1", "", "eth2", "AR用户" + aid, "eth3", phone,
                "eth4", image("avatar_default"), "sid", "", "sex", "", "birthday", "", "uptime", Store.now(),
                "clientFace", image("avatar_default"), "latitude", "", "longitude", "", "size", "", "_psw", psw);
        a.addProperty("eth5", 0);
        a.add("_signs", new JsonArray());
        a.add("_unlocked", new JsonArray());
        a.add("_openIds", new JsonArray());
        return db.add("accounts", a);
    }

    // ------------------------------------------------------------------ signIn_*

    /**
     * the check-in record: lastModifyTime is the last check-in day (yyyy-MM-dd, "" for none) and
     * signHistory holds one 0/1 per day of the 366 up to it, the last one is that day
     */
    static JsonObject signView(JsonObject a) {
        List<String> signs = list(a, "_signs");
        int last = 0;
        while (last < 366 && !signs.contains(day(-last))) {
            last++;
        }
        StringBuilder history = new StringBuilder();
        for (int ago = last + 365; ago >= last && last < 366; ago--) {
            history.append(signs.contains(day(-ago)) ? '1' : '0');
        }
        int count = 0;
        for (int ago = signs.contains(day(0)) ? 0 : 1; signs.contains(day(-ago)); ago++) {
            count++;
        }
        JsonObject o = obj("lastModifyTime", last < 366 ? day(-last) : "", "signHistory", history.toString(),
                "integral", s(a, "eth5"), "sid", s(a, "aid"));
        o.addProperty("signcount", count);
        o.addProperty("integration", signPoints(count));
        o.addProperty("eth0", 0);
        return o;
    }

    /** points for a check-in by streak length: 1-7 days 2, 8-15 3, 16-30 4, more 5 */
    static int signPoints(int streak) {
        return streak <= 7 ? 2 : streak <= 15 ? 3 : streak <= 30 ? 4 : 5;
    }

    static {
        on("signIn_saveSignIn", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null) {
                return fail(3, "签到失败");
            } else if (list(a, "_signs").contains(day(0))) {
                return fail(1, "今日已签到");
            }
            Store.push(a, "_signs", day(0));
            JsonObject sign = signView(a);
            int points = signPoints(i(sign, "signcount"));
            addPoints(a, points);
            sign.addProperty("integral", s(a, "eth5"));
            sign.addProperty("eth0", points);
            return ok(sign);
        });
        on("signIn_findSignIn", r -> {
            JsonObject a = account(r.s("aid"));
            return a == null ? fail(1, "请先登录") : ok(signView(a));
        });
        on("signIn_checkSignIn", r -> {
            JsonObject a = account(r.s("aid"));
            return a != null && list(a, "_signs").contains(day(0)) ? ok(obj("lastModifyTime", day(0))) : fail(1, "今日未签到");
        });
    }

    // ------------------------------------------------------------------ product_* crazy_* hot_*

    static JsonObject productDetail(JsonObject p) {
        JsonObject o = view(p);
        JsonObject g = db.find("goods", "sellingID", s(p, "sid"));
        o.addProperty("proName", g == null ? "" : s(g, "name"));
        o.addProperty("proIcon", g == null ? "" : s(g, "icon"));
        o.addProperty("sellPrice", g == null ? "" : s(g, "sellPrice"));
        o.addProperty("originalPrice", g == null ? "" : s(g, "originalPrice"));
        o.addProperty("stock", g == null ? "0" : s(g, "stock"));
        o.addProperty("sellingType", g == null ? "0" : s(g, "type"));
        return o;
    }

    static JsonObject crazyView(JsonObject c, JsonObject account) {
        JsonObject o = view(c);
        boolean open = i(c, "integral") == 0 || account != null && list(account, "_unlocked").contains(s(c, "cid"));
        o.addProperty("state", open ? 1 : 0);
        return o;
    }

    static {
        on("product_findProduct", r -> {
            String title = r.s("title");
            List<JsonObject> rows = db.where("products", p -> (s(p, "title").contains(title) || s(p, "bname").contains(title))
                    && (r.s("mname").isEmpty() || r.s("mname").equals(s(p, "mname")))
                    && (r.s("bname").isEmpty() || r.s("bname").equals(s(p, "bname")))
                    && (r.s("prid").isEmpty() || r.s("prid").equals(s(p, "prid"))));
            // type 0 最热 (most clicked first), 1 最新 (newest first)
            rows.sort(r.i("type", 0) == 0 ? Comparator.comparingInt((JsonObject p) -> -i(p, "clickcount"))
                    : Comparator.comparing((JsonObject p) -> s(p, "uptime")).reversed());
            return page(r, rows, Store::view);
        });
        on("product_findById", r -> {
            JsonObject p = db.find("products", "prid", r.s("prid"));
            if (p == null) {
                return fail(1, "产品不存在");
            }
            p.addProperty("clickcount", String.valueOf(i(p, "clickcount") + 1));
            return ok(productDetail(p));
        });
        on("product_findByPrids", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (String prid : r.all("prid")) {
                JsonObject p = db.find("products", "prid", prid);
                // the products that have had an upgrade: the app tells by the file name whether it has it
                if (p != null && i(p, "version") > 1) {
                    items.add(obj("prid", prid, "path", s(p, "androidPath"), "thumbImage", s(p, "thumbImage")));
                }
            }
            return items.isEmpty() ? fail(1, "暂无数据") : env(0, "成功", items.size(), items);
        });
        on("crazy_findCrazy", r -> {
            JsonObject a = account(r.s("aid"));
            return page(r, db.t("crazies"), c -> crazyView(c, a));
        });
        on("crazy_findCrazyDetailsByCID", r -> {
            JsonObject c = db.find("crazies", "cid", r.s("cid"));
            return c == null ? fail(1, "资源不存在")
                    : ok(obj("sellingID", s(c, "cid"), "name", s(c, "title"), "icon", s(c, "icon"), "integral", s(c, "integral")));
        });
        on("crazy_saveCrazyExchange", r -> {
            JsonObject a = account(r.s("aid"));
            JsonObject c = db.find("crazies", "cid", r.s("cid"));
            if (a == null || c == null) {
                return fail(1, "兑换失败");
            } else if (i(crazyView(c, a), "state") == 1) {
                return fail(2, "已经兑换过了");
            } else if (i(a, "eth5") < i(c, "integral")) {
                return fail(3, "积分不足");
            }
            addPoints(a, -i(c, "integral"));
            Store.push(a, "_unlocked", s(c, "cid"));
            return ok(obj("cid", s(c, "cid"), "androidPath", s(c, "androidPath"), "androidSize", s(c, "androidSize"), "caid", s(c, "caid")));
        });
        on("hot_findHot", r -> all(db.t("hots")));
    }

    // ------------------------------------------------------------------ ads, company, rule pages

    static {
        on("adswall_getAdswalls", r -> page(r, db.t("adswalls"), Store::view));
        on("adswall_getGuide", r -> all(db.t("guides")));
        on("startPage_findStartPage", r -> all(db.t("startPages")));
        on("shop_getAdswalls", r -> all(db.t("shopAdswalls")));
        on("commerce_findCommerce", r -> all(db.t("company")));
        on("state_findState", r -> {
            JsonObject state = db.find("states", "type", r.s("type"));
            return state == null ? fail(1, "暂无内容") : ok(obj("sid", s(state, "sid"), "type", s(state, "type"),
                    "context", base + "/pages/state_" + s(state, "type") + ".html", "uptime", "2017-01-01 00:00:00"));
        });
    }

    // ------------------------------------------------------------------ feed_* comment_* liked_* blacklist_* integral_*

    static JsonObject feedView(JsonObject f, String viewer) {
        JsonObject o = view(f);
        JsonObject creator = account(s(f, "feedCreatorID"));
        o.addProperty("userName", s(creator, "eth2"));
        o.addProperty("userIcon", s(creator, "eth4"));
        o.addProperty("likedCount", String.valueOf(list(f, "_likes").size()));
        // the app reads isLiked 0 as liked
        o.addProperty("isLiked", list(f, "_likes").contains(viewer) ? 0 : 1);
        o.addProperty("comments", String.valueOf(db.where("comments", c -> s(c, "feedID").equals(s(f, "feedID"))).size()));
        o.addProperty("shareLink", base + "/pages/feed_" + s(f, "feedID") + ".html");
        return o;
    }

    static JsonObject commentView(JsonObject c) {
        JsonObject o = view(c);
        JsonObject creator = account(s(c, "createUserID"));
        JsonObject to = db.find("comments", "commentID", s(c, "toCommentID"));
        o.addProperty("createUserName", s(creator, "eth2"));
        o.addProperty("createUserIcon", s(creator, "eth4"));
        o.addProperty("toCommentUserName", to == null ? "" : s(account(s(to, "createUserID")), "eth2"));
        o.addProperty("commentCount", String.valueOf(db.where("comments", x -> s(x, "feedID").equals(s(c, "feedID"))).size()));
        return o;
    }

    static List<JsonObject> newestFeeds(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = db.where("feeds", test);
        rows.sort(Comparator.comparing((JsonObject f) -> s(f, "updateTime")).reversed());
        return rows;
    }

    static {
        Handler feeds = r -> {
            String keyword = r.s("describe");
            String viewer = r.any("feedCreatorID", "aid");
            return page(r, newestFeeds(f -> s(f, "describe").contains(keyword)), f -> feedView(f, viewer));
        };
        on("feed_findFeeds", feeds);
        on("feed_searchFeeds", feeds);
        on("feed_findByCreatorID", r -> {
            String owner = r.any("fid", "feedCreatorID");
            String viewer = r.any("feedCreatorID", "aid");
            return page(r, newestFeeds(f -> s(f, "feedCreatorID").equals(owner)), f -> feedView(f, viewer));
        });
        on("feed_refurbishFeed", r -> {
            JsonObject f = db.find("feeds", "feedID", r.s("feedID"));
            return f == null ? fail(1, "动态不存在") : ok(feedView(f, r.any("likedUserID", "feedCreatorID", "aid")));
        });
        on("feed_saveFeed", r -> {
            String creator = r.any("feedCreatorID", "aid");
            if (account(creator) == null) {
                return fail(1, "发布失败");
            } else if (banned(creator, "1")) {
                return fail(2, "您已被禁止发布动态");
            }
            List<String> images = upload("feed", r.all("imageList"));
            if (r.s("describe").isEmpty() && images.isEmpty()) {
                return fail(1, "内容不能为空");
            }
            JsonObject f = obj("feedID", db.nextId("feeds", "feedID", 60001), "feedCreatorID", creator,
                    "describe", r.s("describe"), "imageList", String.join(";", images), "locationName", r.s("locationName"),
                    "locationLatitude", r.s("locationLatitude"), "locationLongitude", r.s("locationLongitude"),
                    "forwards", "0", "updateTime", Store.now());
            f.add("_likes", new JsonArray());
            db.add("feeds", f);
            return ok(feedView(f, creator));
        });
        on("feed_addForwardCount", r -> {
            JsonObject f = db.find("feeds", "feedID", r.s("feedID"));
            if (f == null) {
                return fail(1, "动态不存在");
            }
            f.addProperty("forwards", String.valueOf(i(f, "forwards") + 1));
            return ok(obj("forwardingCount", s(f, "forwards")));
        });
        on("feed_deleteByFeedID", r -> {
            JsonObject f = db.find("feeds", "feedID", r.s("feedID"));
            if (f == null || !s(f, "feedCreatorID").equals(r.any("feedCreatorID", "aid"))) {
                return fail(1, "删除失败");
            }
            db.t("feeds").remove(f);
            db.t("comments").removeIf(c -> s(c, "feedID").equals(s(f, "feedID")));
            return ok(obj("feedID", s(f, "feedID")));
        });
        on("comment_findComments", r -> {
            List<JsonObject> rows = db.where("comments", c -> s(c, "feedID").equals(r.s("feedID")));
            rows.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
            return page(r, rows, Endpoints::commentView);
        });
        on("comment_addComment", r -> {
            String creator = r.any("creatorID", "userID", "aid");
            if (account(creator) == null || db.find("feeds", "feedID", r.s("feedID")) == null || r.s("content").isEmpty()) {
                return fail(1, "评论失败");
            } else if (banned(creator, "0")) {
                return fail(2, "您已被禁止评论");
            }
            JsonObject c = obj("commentID", db.nextId("comments", "commentID", 61001), "feedID", r.s("feedID"),
                    "createUserID", creator, "content", r.s("content"), "toCommentID", r.s("toCommentID"), "createTime", Store.now());
            db.add("comments", c);
            return ok(commentView(c));
        });
        on("comment_deleteComment", r -> {
            JsonObject c = db.find("comments", "commentID", r.s("commentID"));
            JsonObject f = c == null ? null : db.find("feeds", "feedID", s(c, "feedID"));
            String user = r.any("userID", "aid");
            if (c == null || !(user.equals(s(c, "createUserID")) || user.equals(s(f, "feedCreatorID")))) {
                return fail(1, "删除失败");
            }
            db.t("comments").remove(c);
            return ok(obj("commentCount", String.valueOf(db.where("comments", x -> s(x, "feedID").equals(s(c, "feedID"))).size())));
        });
        on("liked_addLiked", r -> {
            JsonObject f = db.find("feeds", "feedID", r.s("feedID"));
            String user = r.any("likedUserID", "aid");
            if (f == null || account(user) == null) {
                return fail(1, "点赞失败");
            } else if (list(f, "_likes").contains(user)) {
                return fail(2, "已经赞过了", feedView(f, user));
            }
            Store.push(f, "_likes", user);
            return ok(feedView(f, user));
        });
        on("blacklist_findBanState", r -> {
            String user = r.any("userID", "aid");
            for (JsonObject b : db.where("blacklist", b -> user.equals(s(b, "userID")) && r.s("category").equals(s(b, "category")))) {
                if (s(b, "banTime").compareTo(Store.now()) > 0) {
                    return fail(1, "您已被禁言", obj("banTime", s(b, "banTime")));
                }
            }
            return ok(obj("banTime", ""));
        });
        on("integral_saveIntegral", r -> {
            JsonObject a = account(r.s("aid"));
            String key = "_shared_" + r.s("type");
            if (a == null) {
                return fail(2, "请先登录");
            } else if (day(0).equals(s(a, key))) {
                return fail(1, "今日分享已领过积分", obj("eth0", "0"));
            }
            a.addProperty(key, day(0));
            addPoints(a, SHARE_POINTS);
            return ok(obj("eth0", String.valueOf(SHARE_POINTS)));
        });
    }

    // ------------------------------------------------------------------ good_* order_* pay_* exchange_* fcode_*

    static JsonObject goodView(JsonObject g) {
        JsonObject o = view(g);
        o.addProperty("state", i(g, "stock") > 0 ? "0" : "1");
        return o;
    }

    static JsonObject orderDetail(JsonObject o) {
        JsonObject detail = view(o);
        List<JsonElement> traces = new ArrayList<>();
        o.getAsJsonArray("_traces").forEach(traces::add);
        if (!traces.isEmpty()) {
            detail.add("trace", traces.get(traces.size() - 1).deepCopy());
        }
        return detail;
    }

    static JsonObject userOrder(BackendServer.Req r) {
        JsonObject o = db.find("orders", "orderID", r.s("orderID"));
        return o != null && s(o, "aid").equals(r.any("userID", "aid")) ? o : null;
    }

    static {
        on("good_getSellingGoods", r -> page(r, db.where("goods", g -> s(g, "_activity").isEmpty()), Endpoints::goodView));
        on("good_getActivityGoods", r -> page(r, db.where("goods", g -> "current".equals(s(g, "_activity"))), Endpoints::goodView));
        on("good_getNoticeGoods", r -> page(r, db.where("goods", g -> "next".equals(s(g, "_activity"))), Endpoints::goodView));
        on("good_getGoodInfo", r -> {
            JsonObject g = db.find("goods", "sellingID", r.s("sellingID"));
            if (g == null) {
                return fail(1, "商品不存在");
            }
            return i(g, "stock") > 0 ? ok(goodView(g)) : fail(1, "商品已售罄", goodView(g));
        });
        on("good_getTotalPrice", r -> {
            JsonObject g = db.find("goods", "sellingID", r.s("sellingID"));
            int num = Math.max(1, r.i("num", 1));
            if (g == null) {
                return fail(1, "商品不存在");
            }
            JsonObject price = obj("totalMoney", money(d(g, "sellPrice") * num * rate(r, num) + d(g, "freight")));
            price.addProperty("totalIntegral", i(g, "integral") * num);
            return ok(price);
        });
        on("good_getSimilarGoods", r -> page(r, db.where("goods", g -> s(g, "_activity").isEmpty()
                && !s(g, "sellingID").equals(r.s("sellingID"))), g -> {
            JsonObject o = obj("sellingID", s(g, "sellingID"), "title", s(g, "name"), "icon", s(g, "icon"), "type", s(g, "type"));
            o.addProperty("integral", i(g, "integral"));
            o.addProperty("sellPrice", d(g, "sellPrice"));
            return o;
        }));
        on("good_orderGoods", r -> {
            JsonObject a = account(r.any("userID", "aid"));
            JsonObject g = db.find("goods", "sellingID", r.s("sellingID"));
            int num = r.i("num", 0);
            int points = i(g, "integral") * num;
            String money = money(d(g, "sellPrice") * num * rate(r, num) + d(g, "freight"));
            JsonObject address = db.find("addresses", "sid", r.s("sid").isEmpty() ? s(a, "sid") : r.s("sid"));
            if (a == null || num < 1 || address == null || !s(address, "aid").equals(s(a, "aid"))) {
                return fail(1, "下单失败");
            } else if (g == null) {
                return fail(5, "商品已下架");
            } else if ("next".equals(s(g, "_activity"))) {
                return fail(6, "活动尚未开始");
            } else if (i(g, "stock") < num) {
                return fail("current".equals(s(g, "_activity")) ? 6 : 2, "库存不足");
            } else if (!r.s("allIntegral").isEmpty() && r.i("allIntegral", -1) != points
                    || i(g, "type") != 3 && !r.s("allMoney").isEmpty() && Math.abs(Double.parseDouble(money) - number(r.s("allMoney"))) > 0.005) {
                return fail(4, "商品价格已变动");
            } else if (i(a, "eth5") < points) {
                return fail(3, "积分不足");
            }
            boolean paid = i(g, "type") == 3;
            String id = db.nextId("orders", "orderID", 50001);
            String now = Store.now();
            JsonObject o = obj("orderID", id, "orderNumber", "AR" + now.replaceAll("\\D", "").substring(0, 8) + id,
                    "aid", s(a, "aid"), "state", paid ? "1" : "0", "refundState", "0", "type", "1", "sellingType", s(g, "type"),
                    "sellingID", s(g, "sellingID"), "sid", s(address, "sid"), "goodName", s(g, "name"), "goodIcon", s(g, "icon"),
                    "goodPrice", s(g, "sellPrice"), "goodIntegral", s(g, "integral"), "goodPhone", s(g, "phone"),
                    "num", String.valueOf(num), "totalMoney", money, "totalIntegral", String.valueOf(points),
                    "totalDiscount", "0.00", "freight", s(g, "freight"), "express", "", "courierNumber", "", "createTime", now,
                    "payTime", paid ? now : "", "applyRefundTime", "", "successRefundTime", "", "message", r.s("message"),
                    "userName", s(address, "eth0"), "userPhone", s(address, "eth1"), "userProvince", s(address, "province"),
                    "userCity", s(address, "city"), "userArea", s(address, "county"), "userAddress", s(address, "address"),
                    "userPostcode", s(address, "postcode"));
            o.add("_traces", new JsonArray());
            db.add("orders", o);
            addPoints(a, -points);
            g.addProperty("stock", String.valueOf(i(g, "stock") - num));
            if (paid) {
                JsonObject exchange = obj("eid", db.nextId("exchanges", "eid", 90001), "aid", s(a, "aid"), "name", s(g, "name"),
                        "path", s(g, "icon"), "score", s(g, "integral"), "num", String.valueOf(num), "price", s(g, "originalPrice"),
                        "uptime", now, "information", s(address, "eth0") + " " + s(address, "eth1") + " " + s(address, "province")
                                + s(address, "city") + s(address, "county") + s(address, "address"),
                        "express", "", "courierNumber", "", "totalScore", String.valueOf(points));
                exchange.addProperty("state", 0);
                db.add("exchanges", exchange);
            }
            return ok(view(o));
        });
        on("order_getOrders", r -> {
            List<JsonObject> rows = db.where("orders", o -> s(o, "aid").equals(r.any("userID", "aid"))
                    && (r.s("state").isEmpty() || r.s("state").equals(s(o, "state"))));
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            return page(r, rows, Store::view);
        });
        on("order_getOrderInfo", r -> {
            JsonObject o = db.find("orders", "orderID", r.s("orderID"));
            return o == null ? fail(1, "订单不存在") : ok(orderDetail(o));
        });
        on("order_cancelOrder", r -> {
            JsonObject o = userOrder(r);
            if (o == null) {
                return fail(1, "操作失败");
            } else if ("1".equals(r.s("type"))) {
                db.t("orders").remove(o);
                return ok(obj("orderID", s(o, "orderID")));
            } else if (!"0".equals(s(o, "state")) || "2".equals(s(o, "type"))) {
                return fail(1, "订单已支付或已关闭，不能取消");
            }
            // a cancelled order is closed: it moves to the finished ones
            o.addProperty("type", "2");
            o.addProperty("state", "3");
            addPoints(account(s(o, "aid")), i(o, "totalIntegral"));
            JsonObject g = db.find("goods", "sellingID", s(o, "sellingID"));
            if (g != null) {
                g.addProperty("stock", String.valueOf(i(g, "stock") + i(o, "num")));
            }
            return ok(view(o));
        });
        on("order_confirmOrder", r -> {
            JsonObject o = userOrder(r);
            if (o == null || !("1".equals(s(o, "state")) || "2".equals(s(o, "state"))) || "2".equals(s(o, "type"))) {
                return fail(1, "确认收货失败");
            }
            o.addProperty("state", "3");
            return ok(view(o));
        });
        on("order_applyRefund", r -> {
            JsonObject o = userOrder(r);
            if (o == null || !"1".equals(s(o, "state")) || !("0".equals(s(o, "refundState")) || "3".equals(s(o, "refundState")))) {
                return fail(1, "当前订单不能申请退款");
            }
            o.addProperty("refundState", "1");
            o.addProperty("applyRefundTime", Store.now());
            return ok(view(o));
        });
        on("order_getOrderTraces", r -> {
            JsonObject o = db.find("orders", "orderID", r.s("orderID"));
            List<JsonObject> traces = new ArrayList<>();
            if (o != null) {
                o.getAsJsonArray("_traces").forEach(t -> traces.add(0, t.getAsJsonObject().deepCopy()));
            }
            return traces.isEmpty() ? fail(1, "暂无物流信息") : env(0, "成功", traces.size(), traces);
        });
        on("pay_unifiedOrder", r -> {
            // a pay service creates a prepay order: the order itself stays unpaid
            JsonObject o = db.find("orders", "orderNumber", r.s("orderNumber"));
            JsonObject demand = db.find("demands", "orderNumber", r.s("orderNumber"));
            double fee = number(r.s("payFee"));
            if (o == null && demand == null) {
                return fail(2, "订单不存在");
            } else if (o != null && (!"0".equals(s(o, "state")) || "2".equals(s(o, "type")) || Math.abs(fee - d(o, "totalMoney")) > 0.005)
                    || o == null && fee <= 0) {
                return fail(2, "支付金额与订单不符");
            }
            String nonce = Long.toHexString(RANDOM.nextLong());
            String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nonce.substring(0, 8);
            if ("ALIPAY".equals(r.any("payWay", "payType"))) {
                String content = "app_id=2017000000000000&biz_content={\"out_trade_no\":\"" + r.s("orderNumber") + "\",\"total_amount\":\""
                        + money(fee) + "\",\"subject\":\"" + r.s("body") + "\"}&charset=utf-8&method=alipay.trade.app.pay&passback_params="
                        + r.s("attach") + "&timestamp=" + Store.now();
                return ok(obj("payInfo", content + "&sign=" + md5(content.getBytes(StandardCharsets.UTF_8), false)));
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepay + "&timestamp=" + timestamp;
            return ok(obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", prepay, "packageValue", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp, "sign", md5(signed.getBytes(StandardCharsets.UTF_8), true),
                    "extend", r.s("attach")));
        });
        on("exchange_findExchange", r -> page(r, db.where("exchanges", e -> s(e, "aid").equals(r.s("aid"))), Store::view));
        on("exchange_deleteExchange", r -> {
            JsonObject e = db.find("exchanges", "eid", r.s("eid"));
            return e != null && db.t("exchanges").remove(e) ? ok(obj("eid", s(e, "eid"))) : fail(1, "删除失败");
        });
        on("exchange_confirmExchange", r -> {
            JsonObject e = db.find("exchanges", "eid", r.s("eid"));
            if (e == null || i(e, "state") != 1) {
                return fail(1, "确认收货失败");
            }
            e.addProperty("state", 2);
            return ok(view(e));
        });
        on("fcode_findFcode", r -> page(r, db.where("fcodes", f -> s(f, "aid").equals(r.s("aid"))
                && (r.s("status").isEmpty() || r.s("status").equals(s(f, "status")))), Store::view));
    }

    /** what is paid of a good's price: the friend code's discount (fid) when it is unused and num reaches its minimum, else all */
    private static double rate(BackendServer.Req r, int num) {
        JsonObject f = db.find("fcodes", "fid", r.s("fid"));
        return f != null && i(f, "status") == 0 && num >= i(f, "minimum") ? d(f, "discount") : 1;
    }

    /** a number sent as text, 0 when it is none */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ shippingAddress_*

    static {
        on("shippingAddress_findShippingAddress", r -> {
            JsonObject a = account(r.s("aid"));
            List<JsonObject> rows = db.where("addresses", x -> s(x, "aid").equals(r.s("aid")));
            rows.sort(Comparator.comparing((JsonObject x) -> !s(x, "sid").equals(s(a, "sid"))));
            return rows.isEmpty() ? fail(1, "暂无收货地址") : all(rows);
        });
        on("shippingAddress_saveOrUpdate", r -> {
            JsonObject a = account(r.s("aid"));
            if (a == null || r.s("eth0").isEmpty() || r.s("eth1").isEmpty() || r.s("address").isEmpty()) {
                return fail(1, "请填写完整的收货信息");
            }
            List<JsonObject> mine = db.where("addresses", x -> s(x, "aid").equals(s(a, "aid")));
            JsonObject x = r.s("sid").isEmpty() ? null : db.find("addresses", "sid", r.s("sid"));
            if (x != null && !mine.contains(x)) {
                return fail(1, "地址不存在");
            } else if (x == null && mine.size() >= MAX_ADDRESSES) {
                return fail(2, "最多保存" + MAX_ADDRESSES + "个收货地址");
            } else if (x == null) {
                x = db.add("addresses", obj("sid", db.nextId("addresses", "sid", 20001), "aid", s(a, "aid")));
            }
            for (String f : new String[]{"eth0", "eth1", "postcode", "province", "city", "county", "address"}) {
                x.addProperty(f, r.s(f));
            }
            x.addProperty("uptime", Store.now());
            boolean first = mine.isEmpty();
            if (first) {
                a.addProperty("sid", s(x, "sid"));
            }
            return ok(obj("sid", s(x, "sid"), "total", first ? "1" : "0"));
        });
        on("shippingAddress_deleteShippingAddress", r -> {
            JsonObject a = account(r.s("aid"));
            JsonObject x = db.find("addresses", "sid", r.s("sid"));
            if (a == null || x == null || !s(x, "aid").equals(s(a, "aid"))) {
                return fail(1, "删除失败");
            }
            db.t("addresses").remove(x);
            if (s(a, "sid").equals(s(x, "sid"))) {
                List<JsonObject> rest = db.where("addresses", y -> s(y, "aid").equals(s(a, "aid")));
                a.addProperty("sid", rest.isEmpty() ? "" : s(rest.get(0), "sid"));
            }
            return ok(obj("sid", s(a, "sid")));
        });
        on("shippingAddress_saveDefaultAddress", r -> {
            JsonObject a = account(r.s("aid"));
            JsonObject x = db.find("addresses", "sid", r.s("sid"));
            if (a == null || x == null || !s(x, "aid").equals(s(a, "aid"))) {
                return fail(1, "设置失败");
            }
            a.addProperty("sid", s(x, "sid"));
            return ok(obj("sid", s(x, "sid")));
        });
    }

    // ------------------------------------------------------------------ solution_* demand_*

    static {
        on("solution_findSolutionClass", r -> all(db.t("solutionClasses")));
        on("solution_findSolution", r -> page(r, db.where("solutions", x -> r.s("scid").isEmpty() || r.s("scid").equals(s(x, "scid"))), Store::view));
        on("solution_saveIntentionUser", r -> {
            if (db.find("solutions", "sid", r.s("sid")) == null || r.any("qq", "weixin", "phone").isEmpty()) {
                return fail(1, "提交失败");
            }
            db.add("intentions", obj("sid", r.s("sid"), "aid", r.s("aid"), "qq", r.s("qq"), "weixin", r.s("weixin"),
                    "phone", r.s("phone"), "uptime", Store.now()));
            return ok(obj("sid", r.s("sid")));
        });
        on("demand_saveOrUpdate", r -> {
            JsonObject a = account(r.s("aid"));
            JsonObject x = db.find("demands", "did", r.s("did"));
            if (a == null || r.s("title").isEmpty()) {
                return fail(1, "发布失败");
            } else if (x != null && (!s(x, "aid").equals(s(a, "aid")) || !"0".equals(s(x, "status")))) {
                return fail(1, "需求已受理，不能修改");
            } else if (x == null) {
                String did = db.nextId("demands", "did", 70001);
                x = db.add("demands", obj("did", did, "aid", s(a, "aid"), "offer", "", "status", "0", "payStatus", "0",
                        "orderNumber", "DM" + Store.now().replaceAll("\\D", "").substring(0, 8) + did));
            }
            for (String f : new String[]{"sid", "title", "message", "budget", "name", "telephone", "companyName", "addresses"}) {
                x.addProperty(f, r.s(f));
            }
            x.addProperty("imagePath", String.join(";", upload("demand", r.all("imagePath"))));
            x.addProperty("uptime", Store.now());
            return ok(obj("did", s(x, "did")));
        });
        on("demand_findById", r -> {
            JsonObject x = db.find("demands", "did", r.s("did"));
            return x == null ? fail(1, "需求不存在") : ok(view(x));
        });
        on("demand_findDemand", r -> page(r, db.where("demands", x -> s(x, "aid").equals(r.s("aid"))), Store::view));
        on("demand_deleteDemand", r -> {
            JsonObject x = db.find("demands", "did", r.s("did"));
            return x != null && db.t("demands").remove(x) ? ok(obj("did", s(x, "did"))) : fail(1, "取消失败");
        });
    }

    // ------------------------------------------------------------------ misc

    static {
        on("sysversion_checkUpdate", r -> {
            List<JsonObject> versions = db.where("versions", v -> true);
            versions.sort(Comparator.comparingInt((JsonObject v) -> -i(v, "code")));
            return !versions.isEmpty() && i(versions.get(0), "code") > r.i("code", 0) ? ok(view(versions.get(0))) : fail(1, "已是最新版本");
        });
        on("feedback_saveFeedback", r -> {
            if (r.s("message").isEmpty()) {
                return fail(1, "请填写反馈内容");
            }
            db.add("feedbacks", obj("aid", r.s("aid"), "message", r.s("message"), "contacts", r.s("contacts"),
                    "clientInfo", r.s("clientInfo"), "uptime", Store.now()));
            return ok(obj("message", r.s("message")));
        });
        on("binPackage_findBinPackage", r -> {
            List<JsonObject> rows = db.where("binPackages", b -> s(b, "id64").equals(r.s("id64"))
                    && (r.s("mversion").isEmpty() || r.s("mversion").equals(s(b, "mversion")))
                    && (r.s("version").isEmpty() || r.s("version").equals(s(b, "version"))));
            rows.sort(Comparator.comparingInt((JsonObject b) -> -i(b, "version")));
            if (rows.isEmpty()) {
                return fail(1, "没有对应的资源包");
            }
            JsonObject b = rows.get(0);
            String url = s(b, "packageURL");
            String md5 = md5(BackendServer.file(url.substring(url.indexOf("/files/"))), true);
            if (!r.s("version").isEmpty()) {
                return ok(obj("packageURL", url, "md5", md5));
            }
            return ok(obj("packageID", s(b, "packageID"), "mversion", s(b, "mversion"), "version", s(b, "version"),
                    "packageURL", url, "ma5", md5, "model", s(b, "model"), "requestID_64", s(b, "id64")));
        });
        on("activation_saveActivation", r -> fail(1, "激活码无效"));
        on("footprint_add", r -> {
            int rows = 0;
            JsonArray items = r.s("biz").isEmpty() ? new JsonArray() : JsonParser.parseString(r.s("biz")).getAsJsonArray();
            for (JsonElement item : items) {
                String content = s(item.getAsJsonObject(), "content");
                rows += content.isEmpty() ? 0 : content.split("\n").length;
                db.add("footprints", obj("deviceInfo", s(item.getAsJsonObject(), "deviceInfo"), "content", content, "uptime", Store.now()));
            }
            return rows == 0 ? fail(1, "没有统计数据") : ok(obj("count", String.valueOf(rows)));
        });
    }

    private Endpoints() {
    }
}
