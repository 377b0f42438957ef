// Stand-in for the app's own back end: the in-memory state and rules behind its endpoints (users, backup, SMS, coins, shop, addresses, feedback, ads).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Not thread-safe: StubServer calls it while holding its lock. */
final class Store {
    /** Coins for day 1..7 of a sign-in streak; every day past the seventh pays the last one. */
    static final int[] SIGN_RULE = {50, 60, 80, 100, 120, 150, 200};
    static final int VIDEO_COIN = 300;
    static final int VIDEO_LIMIT = 10;
    /** Yuan per coin. */
    static final String RATE = "0.0001";
    static final int GIFT_TYPE = 3;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A reply that is not a success: its result code and message. */
    static final class Bad extends RuntimeException {
        final int code;

        Bad(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Bad(String msg) {
            this(1, msg);
        }
    }

    static final class User {
        final int uid;
        final String uname;
        String nickname, devid, token, model, version, pkg, truename, bound;
        int coin;
        JSONArray reminders = new JSONArray();
        LocalDate lastSign, doubled;
        int streak, signCoin;
        boolean newUserTierUsed;
        /** Replies the user has read (feedbacks &readcnt=N), returned as each feedback item's readcnt. */
        int readcnt;
        final List<Entry> ledger = new ArrayList<>();
        final Map<Integer, Integer> traces = new TreeMap<>();

        User(int uid, String uname) {
            this.uid = uid;
            this.uname = uname;
        }
    }

    /** One line of the coin ledger: goodstype -1 sign, -2 video, 1/2 withdraw, 3 gift; inadd +1 credit, -1 debit. */
    static final class Entry {
        int goodstype, inadd, state, coin;
        String stime;
    }

    static final class Goods {
        int id, coin, type, sold, extfee, status = 1;
        String name, thumb, banner, images;
    }

    static final class Order {
        int id, gtype, cnt, coin, extfee, ordstate, address;
        String uname, tradeno, express = "", intime;
        Goods goods;
    }

    static final class AdOrder {
        String tradeno, uname;
        int coin, advertiser;
        boolean dbl, credited, doubled;
        LocalDate creditDay;
        /** For a double: the video it doubles (null: today's sign-in). */
        AdOrder of;
    }

    static final class Address {
        int id, isdefault;
        String uname, consignee, phone, city, citycode, address;
    }

    Clock clock = Clock.systemDefaultZone();
    private final SecureRandom random = new SecureRandom();
    private final String payKey = hex(16);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, AdOrder> adOrders = new LinkedHashMap<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    /** Last code "sent" to each phone (nothing is really sent). */
    final Map<String, String> smsOutbox = new LinkedHashMap<>();
    private final Map<String, Integer> adRequests = new TreeMap<>();
    private int nextUid = 1000, nextId = 1, seq = 1;

    Store() {
        String[][] gifts = {{"保温杯", "30000"}, {"蓝牙耳机", "120000"}, {"折叠雨伞", "20000"},
                {"充电宝", "80000"}, {"午睡抱枕", "25000"}, {"桌面台历", "10000"}};
        for (int i = 0; i < gifts.length; i++) {
            int id = i + 1;
            String p = "/static/goods/" + id + "/";
            addGoods(id, gifts[i][0], Integer.parseInt(gifts[i][1]), GIFT_TYPE, p + "thumb.png",
                    p + "banner1.png," + p + "banner2.png", p + "detail1.png," + p + "detail2.png," + p + "detail3.png");
            goods.get(id).extfee = 800;
        }
        // The 7 withdraw tiers; ids 35-41 as in the app's built-in list, 35 being the once-only new-user tier.
        int[] tiers = {3000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        for (int i = 0; i < tiers.length; i++) {
            addGoods(35 + i, i == 0 ? "提现新人" : "提现L" + i, tiers[i], i == 0 ? 1 : 2, "/static/goods/cash.png", "", "");
        }
    }

    private void addGoods(int id, String name, int coin, int type, String thumb, String banner, String images) {
        Goods g = new Goods();
        g.id = id;
        g.name = name;
        g.coin = coin;
        g.type = type;
        g.thumb = thumb;
        g.banner = banner;
        g.images = images;
        goods.put(id, g);
    }

    // ---------------------------------------------------------------- users and backup

    JSONObject register(JSONObject in) {
        String uname = need(in, "uname");
        if (!uname.startsWith("ZZSD_")) throw new Bad("临时账号格式错误");
        User u = user(uname);
        u.model = str(in, "model");
        u.version = str(in, "version");
        u.pkg = str(in, "package");
        if (str(in, "token") != null) u.token = str(in, "token");
        JSONObject r = ok("注册成功");
        r.put("uname", u.uname);
        r.put("uid", u.uid);
        return r;
    }

    JSONObject userInfoBasic(JSONObject in) {
        User u = caller(in);
        JSONObject r = ok("ok");
        r.put("uid", u.uid);
        r.put("uname", u.uname);
        r.put("coin", u.coin);
        r.put("rate", RATE);
        r.put("vodend", videosToday(u) >= VIDEO_LIMIT ? 1 : 0);
        return r;
    }

    /** getUserInfo (JSON uname/devid) and GET getuserinfo?username=: the account with its stored reminders. */
    JSONObject userInfo(JSONObject in) {
        if (str(in, "uname") == null && str(in, "username") != null) in.put("uname", str(in, "username"));
        User u = caller(in);
        JSONObject r = account(u, "ok");
        r.put("coin", u.coin);
        r.put("rate", RATE);
        return r;
    }

    /** Finds or creates the account; with a temporary "ZZSD_" oldname its data are carried over. */
    JSONObject login(JSONObject in) {
        String uname = need(in, "uname");
        if (uname.startsWith("ZZSD_")) throw new Bad("请使用手机号或第三方账号登录");
        User u = user(uname);
        String old = str(in, "oldname");
        if (old != null && old.startsWith("ZZSD_") && !old.equals(uname)) carryOver(users.get(old), u);
        if (str(in, "token") != null) u.token = str(in, "token");
        return account(u, "登录成功");
    }

    /** Binds srcacc (a WeChat id or a phone) to the account dstacc; an account named srcacc hands its data over. */
    JSONObject bind(JSONObject in) {
        String src = need(in, "srcacc");
        String dst = need(in, "dstacc");
        if (src.equals(dst)) throw new Bad("不能绑定自己");
        for (User other : users.values()) {
            if (src.equals(other.bound) && !other.uname.equals(dst)) throw new Bad("该账号已绑定其他用户");
        }
        User u = user(dst);
        carryOver(users.get(src), u);
        u.bound = src;
        JSONObject r = account(u, "绑定成功");
        r.put("username", u.uname);
        return r;
    }

    /** The full reminder list of the user replaces the stored one. */
    JSONObject saveUserInfo(JSONObject in) {
        String uname = str(in, "uname") != null ? str(in, "uname") : need(in, "username");
        JSONArray data = reminders(in.get("data"));
        User u = user(uname);
        u.reminders = data;
        JSONObject r = ok("保存成功");
        r.put("uname", u.uname);
        r.put("cnt", data.size());
        return r;
    }

    private JSONObject account(User u, String msg) {
        JSONObject r = ok(msg);
        r.put("uid", u.uid);
        r.put("uname", u.uname);
        r.put("nickname", u.nickname);
        r.put("data", u.reminders);
        return r;
    }

    private static JSONArray reminders(Object data) {
        if (data instanceof String && ((String) data).trim().startsWith("[")) {
            try {
                data = JSONArray.parse((String) data);
            } catch (RuntimeException e) {
                throw new Bad("data格式错误");
            }
        }
        if (!(data instanceof JSONArray)) throw new Bad("缺少data");
        JSONArray list = new JSONArray();
        for (Object o : (JSONArray) data) {
            if (!(o instanceof JSONObject) || str((JSONObject) o, "identifier") == null) throw new Bad("提醒缺少identifier");
            list.add(o);
        }
        return list;
    }

    private void carryOver(User from, User to) {
        if (from == null || from == to) return;
        JSONArray merged = new JSONArray();
        merged.addAll(to.reminders);
        for (Object o : from.reminders) {
            String id = ((JSONObject) o).getString("identifier");
            boolean have = false;
            for (Object t : to.reminders) have |= id.equals(((JSONObject) t).getString("identifier"));
            if (!have) merged.add(o);
        }
        to.reminders = merged;
        from.reminders = new JSONArray();
        to.coin += from.coin;
        from.coin = 0;
        to.ledger.addAll(from.ledger);
        from.ledger.clear();
        Collections.sort(to.ledger, (a, b) -> a.stime.compareTo(b.stime));
        if (from.lastSign != null && (to.lastSign == null || from.lastSign.isAfter(to.lastSign))) {
            to.lastSign = from.lastSign;
            to.streak = from.streak;
            to.signCoin = from.signCoin;
        }
        if (to.doubled == null) to.doubled = from.doubled;
        to.newUserTierUsed |= from.newUserTierUsed;
        if (to.truename == null) to.truename = from.truename;
        for (Order o : orders) if (o.uname.equals(from.uname)) o.uname = to.uname;
        for (AdOrder o : adOrders.values()) if (o.uname.equals(from.uname)) o.uname = to.uname;
        for (Address a : addresses.values()) if (a.uname.equals(from.uname)) a.uname = to.uname;
        fixDefault(to.uname);
    }

    /** "<11-digit phone>-<4 digits>", decrypted by the server; the code is kept, no message is sent. */
    JSONObject sendSms(String plain) {
        String[] parts = plain.trim().split("-");
        if (parts.length != 2 || !parts[0].matches("1\\d{10}") || !parts[1].matches("\\d{4}")) throw new Bad("手机号或验证码格式错误");
        smsOutbox.put(parts[0], parts[1]);
        return ok("发送成功");
    }

    // ---------------------------------------------------------------- coins

    JSONObject signedSimple(JSONObject in) {
        User u = caller(in);
        LocalDate today = today();
        boolean signed = today.equals(u.lastSign);
        JSONObject r = ok("ok");
        r.put("signin", signed ? 1 : 0);
        r.put("cnt", signed || today.minusDays(1).equals(u.lastSign) ? u.streak : 0);
        r.put("rule", rule());
        r.put("coin", signed ? u.signCoin : 0);
        r.put("time", now().format(TIME));
        return r;
    }

    /** One sign-in a day; the streak goes on from yesterday or starts again at 1; day n pays rule[min(n,7)-1]. */
    JSONObject sign(JSONObject in) {
        User u = caller(in);
        LocalDate today = today();
        if (today.equals(u.lastSign)) {
            JSONObject r = fail(2, "今天已经签到过了");
            r.put("signin", 1);
            r.put("cnt", u.streak);
            r.put("rule", rule());
            return r;
        }
        u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
        u.lastSign = today;
        u.signCoin = SIGN_RULE[Math.min(u.streak, 7) - 1];
        credit(u, u.signCoin, -1);
        JSONObject r = ok("签到成功,获得" + u.signCoin + "金币");
        r.put("signin", 1);
        r.put("cnt", u.streak);
        r.put("rule", rule());
        r.put("coin", u.signCoin);
        r.put("time", now().format(TIME));
        return r;
    }

    /** A trade number for one reward video; with coin, the double of a video credited today for that coin, else the once-a-day double of today's sign-in coins. */
    JSONObject adorder(JSONObject in) {
        User u = caller(in);
        int advertiser = num(in, "advertiser", 0);
        if (advertiser != 1 && advertiser != 2) throw new Bad("广告商错误");
        AdOrder o = new AdOrder();
        o.uname = u.uname;
        o.advertiser = advertiser;
        if (num(in, "coin", 0) > 0) {
            for (AdOrder a : adOrders.values()) {
                if (a.uname.equals(u.uname) && a.credited && !a.dbl && !a.doubled && today().equals(a.creditDay)
                        && a.coin == num(in, "coin", 0)) o.of = a;
            }
            if (o.of == null && !today().equals(u.lastSign)) throw new Bad("今天还没有签到");
            if (o.of == null && today().equals(u.doubled)) throw new Bad("今天已经翻倍过了");
            o.dbl = true;
            o.coin = o.of != null ? o.of.coin : Math.min(num(in, "coin", 0), u.signCoin);
        } else {
            if (videosToday(u) >= VIDEO_LIMIT) throw new Bad(10, "今日视频奖励已达上限,明天再来");
            o.coin = VIDEO_COIN;
        }
        o.tradeno = "AD" + now().format(STAMP) + (seq++);
        adOrders.put(o.tradeno, o);
        JSONObject r = ok("ok");
        r.put("tradeno", o.tradeno);
        r.put("coin", o.coin);
        return r;
    }

    /** Credits an ad order's coins once, when the report says the video was watched (status 2). */
    JSONObject adcoin(JSONObject in) {
        User u = caller(in);
        AdOrder o = adOrders.get(need(in, "tradeno"));
        if (o == null || !o.uname.equals(u.uname)) throw new Bad("订单不存在");
        if (o.credited) throw new Bad("奖励已经领取过了");
        boolean watched = false;
        JSONArray ads = in.get("ads") instanceof JSONArray ? in.getJSONArray("ads") : new JSONArray();
        for (Object a : ads) {
            watched |= a instanceof JSONObject && num((JSONObject) a, "status", 0) == 2;
        }
        if (!watched) throw new Bad("视频未看完,不能领取奖励");
        if (o.dbl && (o.of != null ? o.of.doubled : today().equals(u.doubled))) throw new Bad("今天已经翻倍过了");
        if (!o.dbl && videosToday(u) >= VIDEO_LIMIT) throw new Bad(10, "今日视频奖励已达上限,明天再来");
        o.credited = true;
        o.creditDay = today();
        if (o.of != null) o.of.doubled = true;
        else if (o.dbl) u.doubled = today();
        credit(u, o.coin, -2);
        JSONObject r = ok("恭喜获得" + o.coin + "金币");
        r.put("tradeno", o.tradeno);
        r.put("coin", o.coin);
        return r;
    }

    JSONObject exchangeDetail(JSONObject in) {
        User u = caller(in);
        List<Entry> all = new ArrayList<>(u.ledger);
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Entry e : page(all, in)) {
            JSONObject o = new JSONObject(true);
            o.put("goodstype", e.goodstype);
            o.put("inadd", e.inadd);
            o.put("state", e.state);
            o.put("coin", e.coin);
            o.put("stime", e.stime);
            list.add(o);
        }
        JSONObject r = ok("ok");
        r.put("list", list);
        return r;
    }

    JSONObject traceAction(JSONObject in) {
        User u = caller(in);
        int id = num(in, "traceid", -1);
        if (id < 0) throw new Bad("缺少traceid");
        Integer n = u.traces.get(id);
        u.traces.put(id, n == null ? 1 : n + 1);
        return ok("ok");
    }

    /** Ad settings: CSJ reward video online, no splash ad, equal GDT/CSJ weights. */
    JSONObject adsinterpm(JSONObject in) {
        String pkg = need(in, "pkg");
        String key = pkg + "/" + (str(in, "frchan") == null ? "" : str(in, "frchan"));
        Integer n = adRequests.get(key);
        adRequests.put(key, n == null ? 1 : n + 1);
        JSONObject r = ok("ok");
        r.put("online", 1);
        r.put("splash", 0);
        JSONArray w = new JSONArray();
        w.add(50);
        w.add(50);
        r.put("rewvideo", w);
        return r;
    }

    private void credit(User u, int coin, int goodstype) {
        u.coin += coin;
        ledger(u, goodstype, 1, coin);
    }

    private void ledger(User u, int goodstype, int inadd, int coin) {
        Entry e = new Entry();
        e.goodstype = goodstype;
        e.inadd = inadd;
        e.state = 1;
        e.coin = coin;
        e.stime = now().format(TIME);
        u.ledger.add(e);
    }

    private int videosToday(User u) {
        int n = 0;
        for (AdOrder o : adOrders.values()) {
            if (o.uname.equals(u.uname) && o.credited && !o.dbl && today().equals(o.creditDay)) n++;
        }
        return n;
    }

    private static JSONArray rule() {
        JSONArray a = new JSONArray();
        for (int c : SIGN_RULE) a.add(c);
        return a;
    }

    // ---------------------------------------------------------------- shop

    JSONObject goodslist(JSONObject in) {
        User u = caller(in);
        List<Goods> gifts = new ArrayList<>();
        for (Goods g : goods.values()) if (g.type == GIFT_TYPE && g.status == 1) gifts.add(g);
        JSONArray list = new JSONArray();
        for (Goods g : page(gifts, in)) list.add(goodsJson(g));
        JSONObject r = ok("ok");
        r.put("coin", u.coin);
        r.put("list", list);
        return r;
    }

    /** The 7 withdraw tiers; isnewact 1 once the new-user tier is used; bt 11 once a payout account is bound, else 1 (WeChat) for a phone account and 10 (phone) for others. */
    JSONObject goodslistExchange(JSONObject in) {
        User u = caller(in);
        JSONArray list = new JSONArray();
        for (Goods g : goods.values()) if (g.type != GIFT_TYPE) list.add(goodsJson(g));
        JSONObject r = ok("ok");
        r.put("isnewact", u.newUserTierUsed ? 1 : 0);
        r.put("coin", u.coin);
        r.put("bt", u.bound != null ? 11 : u.uname.matches("1\\d{10}") ? 1 : 10);
        r.put("list", list);
        return r;
    }

    /** A withdraw: needs a real name on file (110 otherwise), enough coins, the new-user tier only once. */
    JSONObject exchangeorder(JSONObject in) {
        String uname = need(in, "uname");
        if (num(in, "logintype", 0) <= 0) throw new Bad(901, "请先登录");
        User u = user(uname);
        Goods g = goods.get(num(in, "goodsid", 0));
        if (g == null || g.type == GIFT_TYPE) throw new Bad("没有该提现档位");
        String name = str(in, "truename");
        if (name != null) {
            if (!name.matches("[^0-9\\p{Punct}\\s]{2,20}")) throw new Bad(110, "请填写正确的真实姓名");
            u.truename = name;
        }
        if (u.truename == null) throw new Bad(110, "请先填写真实姓名");
        if (g.type == 1 && u.newUserTierUsed) throw new Bad("新人专享只能提现一次");
        if (u.coin < g.coin) throw new Bad("金币不足");
        u.coin -= g.coin;
        if (g.type == 1) u.newUserTierUsed = true;
        ledger(u, g.type, -1, g.coin);
        Order o = order(u, g, 1, 1);
        o.extfee = new BigDecimal(g.coin).multiply(new BigDecimal(RATE)).movePointRight(2)
                .setScale(0, RoundingMode.HALF_UP).intValue();
        g.sold++;
        JSONObject r = ok("提现申请已提交,预计1-3个工作日到账");
        r.put("consumecoin", g.coin);
        r.put("frwho", g.type == 1 ? 1 : 0);
        r.put("hidename", 1);
        r.put("extfee", o.extfee);
        r.put("coin", u.coin);
        return r;
    }

    /** A gift paid with coins plus postage by WeChat Pay: coins are taken now, the order waits for payment. */
    JSONObject buyorder(JSONObject in) {
        User u = caller(in);
        Order o = giftOrder(u, in, 0);
        o.extfee = o.goods.extfee * o.cnt;
        String nonce = hex(16);
        String ts = String.valueOf(now().atZone(clock.getZone()).toEpochSecond());
        String appid = "wx" + md5("stubserver-app").substring(0, 16);
        String partner = "19" + Math.abs(md5("stubserver-mch").hashCode() % 100000000);
        String prepay = "wx" + now().format(STAMP) + o.id;
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + payKey).toUpperCase();
        JSONObject r = ok("ok");
        r.put("appid", appid);
        r.put("partnerid", partner);
        r.put("prepayid", prepay);
        r.put("noncestr", nonce);
        r.put("timestamp", ts);
        r.put("sign", sign);
        r.put("orderid", o.id);
        r.put("tradeno", o.tradeno);
        return r;
    }

    /** The client reports a failed payment: the waiting order fails and its coins come back. */
    JSONObject clientpayfaile(JSONObject in) {
        User u = caller(in);
        String tradeno = need(in, "tradeno");
        for (Order o : orders) {
            if (tradeno.equals(o.tradeno) && o.uname.equals(u.uname)) {
                if (o.ordstate != 0) throw new Bad("订单状态不能修改");
                o.ordstate = 8;
                o.express = "支付失败";
                u.coin += o.coin;
                ledger(u, o.goods.type, 1, o.coin);
                o.goods.sold -= o.cnt;
                return ok("ok");
            }
        }
        throw new Bad("订单不存在");
    }

    /** A gift for coins only, waiting for shipping. */
    JSONObject buy(JSONObject in) {
        giftOrder(caller(in), in, 10);
        return ok("兑换成功");
    }

    JSONObject userOrderList(JSONObject in) {
        User u = caller(in);
        int gtype = num(in, "gtype", 0);
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uname.equals(u.uname) && o.gtype == gtype) mine.add(o);
        }
        JSONArray list = new JSONArray();
        for (Order o : page(mine, in)) {
            JSONObject j = new JSONObject(true);
            j.put("orderid", o.id);
            j.put("tradeno", o.tradeno);
            j.put("goodsid", o.goods.id);
            j.put("goodsname", o.goods.name);
            j.put("thumb", o.goods.thumb);
            j.put("banner", o.goods.banner);
            j.put("images", o.goods.images);
            j.put("cnt", o.cnt);
            j.put("coin", o.coin);
            j.put("extfee", o.extfee);
            j.put("ordstate", o.ordstate);
            j.put("express", o.express);
            j.put("intime", o.intime);
            j.put("status", o.goods.status);
            j.put("sold", o.goods.sold);
            j.put("type", o.goods.type);
            list.add(j);
        }
        JSONObject r = ok("ok");
        r.put("list", list);
        return r;
    }

    private Order giftOrder(User u, JSONObject in, int ordstate) {
        Goods g = goods.get(num(in, "goodsid", 0));
        if (g == null || g.type != GIFT_TYPE || g.status != 1) throw new Bad("抱歉没有该产品");
        int cnt = num(in, "cnt", 1);
        if (cnt < 1 || cnt > 99) throw new Bad("数量错误");
        Address a = addresses.get(num(in, "address", 0));
        if (a == null || !a.uname.equals(u.uname)) throw new Bad("请选择您的地址");
        if (u.coin < g.coin * cnt) throw new Bad("金币不足");
        u.coin -= g.coin * cnt;
        ledger(u, g.type, -1, g.coin * cnt);
        Order o = order(u, g, 0, cnt);
        o.ordstate = ordstate;
        o.address = a.id;
        g.sold += cnt;
        return o;
    }

    private Order order(User u, Goods g, int gtype, int cnt) {
        Order o = new Order();
        o.id = nextId++;
        o.uname = u.uname;
        o.goods = g;
        o.gtype = gtype;
        o.cnt = cnt;
        o.coin = g.coin * cnt;
        o.intime = now().format(TIME);
        o.tradeno = (gtype == 1 ? "TX" : "WX") + now().format(STAMP) + o.id;
        orders.add(o);
        return o;
    }

    private static JSONObject goodsJson(Goods g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("goodsname", g.name);
        o.put("coin", g.coin);
        o.put("thumb", g.thumb);
        o.put("banner", g.banner);
        o.put("images", g.images);
        o.put("sold", g.sold);
        o.put("type", g.type);
        o.put("status", g.status);
        return o;
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, the default first, then the newest. */
    JSONObject addressList(JSONObject in) {
        User u = caller(in);
        JSONArray list = new JSONArray();
        List<Address> mine = new ArrayList<>();
        for (Address a : addresses.values()) if (a.uname.equals(u.uname)) mine.add(0, a);
        for (Address a : mine) if (a.isdefault == 1) list.add(addressJson(a));
        for (Address a : mine) if (a.isdefault != 1) list.add(addressJson(a));
        JSONObject r = ok("ok");
        r.put("list", list);
        return r;
    }

    /** Adds an address, or edits the one with id; isdefault 1 takes the default from the others. */
    JSONObject saveAddress(JSONObject in) {
        User u = caller(in);
        Address a;
        int id = num(in, "id", 0);
        if (id > 0) {
            a = addresses.get(id);
            if (a == null || !a.uname.equals(u.uname)) throw new Bad("地址不存在");
        } else {
            a = new Address();
        }
        String phone = need(in, "phone");
        if (!phone.matches("[0-9+\\- ]{5,20}")) throw new Bad("电话格式错误");
        String city = need(in, "city");
        if (city.split(",").length != 3) throw new Bad("请选择省市区");
        a.consignee = need(in, "consignee");
        a.phone = phone;
        a.city = city;
        a.citycode = str(in, "citycode") == null ? "" : str(in, "citycode");
        a.address = need(in, "address");
        a.isdefault = num(in, "isdefault", 0) == 1 ? 1 : 0;
        if (id <= 0) {
            a.id = nextId++;
            a.uname = u.uname;
            addresses.put(a.id, a);
        }
        if (a.isdefault == 1) {
            for (Address o : addresses.values()) if (o != a && o.uname.equals(u.uname)) o.isdefault = 0;
        }
        fixDefault(u.uname);
        JSONObject r = ok("保存成功");
        r.put("id", a.id);
        return r;
    }

    JSONObject removeAddress(JSONObject in) {
        User u = caller(in);
        Address a = addresses.get(num(in, "id", 0));
        if (a == null || !a.uname.equals(u.uname)) throw new Bad("地址不存在");
        addresses.remove(a.id);
        fixDefault(u.uname);
        return ok("删除成功");
    }

    /** A user with addresses always has exactly one default: the newest one when none is marked. */
    private void fixDefault(String uname) {
        Address newest = null, def = null;
        for (Address a : addresses.values()) {
            if (!a.uname.equals(uname)) continue;
            newest = a;
            if (a.isdefault == 1) {
                if (def != null) def.isdefault = 0;
                def = a;
            }
        }
        if (def == null && newest != null) newest.isdefault = 1;
    }

    private static JSONObject addressJson(Address a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("consignee", a.consignee);
        o.put("phone", a.phone);
        o.put("city", a.city);
        o.put("citycode", a.citycode);
        o.put("address", a.address);
        o.put("isdefault", a.isdefault);
        return o;
    }

    // ---------------------------------------------------------------- feedback

    /** savefeedback: username (or uname) and content (or msg/message), contact optional. */
    JSONObject saveFeedback(JSONObject in) {
        String uname = str(in, "username") != null ? str(in, "username") : need(in, "uname");
        String content = first(in, "content", "msg", "message");
        if (content == null) throw new Bad("请填写反馈内容");
        JSONObject f = new JSONObject(true);
        f.put("id", nextId++);
        f.put("username", uname);
        f.put("content", content);
        f.put("contact", str(in, "contact") == null ? "" : str(in, "contact"));
        f.put("intime", now().format(TIME));
        f.put("reply", "");
        f.put("readcnt", "0");
        feedback.add(f);
        JSONObject r = ok("提交成功");
        r.put("id", f.get("id"));
        return r;
    }

    /** feedbacks?username=[&readcnt=N]: that user's feedback, newest first, as a JSON array; readcnt is stored as read. */
    JSONArray feedbacks(JSONObject in) {
        String uname = str(in, "username") != null ? str(in, "username") : need(in, "uname");
        User u = user(uname);
        if (str(in, "readcnt") != null) u.readcnt = num(in, "readcnt", 0);
        JSONArray list = new JSONArray();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (uname.equals(feedback.get(i).getString("username"))) {
                feedback.get(i).put("readcnt", String.valueOf(u.readcnt));
                list.add(feedback.get(i));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private User caller(JSONObject in) {
        String uname = str(in, "uname");
        if (uname == null) {
            String devid = str(in, "devid");
            if (devid == null) throw new Bad("缺少uname");
            for (User u : users.values()) if (devid.equals(u.devid)) return u;
            uname = devid;
        }
        User u = user(uname);
        if (str(in, "devid") != null) u.devid = str(in, "devid");
        return u;
    }

    private User user(String uname) {
        User u = users.get(uname);
        if (u == null) {
            u = new User(nextUid++, uname);
            u.nickname = uname.matches("1\\d{10}") ? "用户" + uname.substring(7)
                    : uname.startsWith("ZZSD_") ? "游客" + uname.substring(5, 9) : uname;
            users.put(uname, u);
        }
        return u;
    }

    private <T> List<T> page(List<T> all, JSONObject in) {
        int no = num(in, "pageno", 0);
        int size = num(in, "pagesize", 20);
        if (no < 0 || size < 1 || size > 100) throw new Bad("分页参数错误");
        int from = Math.min(all.size(), no * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    static JSONObject ok(String msg) {
        return fail(0, msg);
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("result", code);
        o.put("msg", msg);
        return o;
    }

    static String str(JSONObject in, String key) {
        Object v = in.get(key);
        if (v == null) return null;
        String s = v.toString().trim();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static String first(JSONObject in, String... keys) {
        for (String k : keys) if (str(in, k) != null) return str(in, k);
        return null;
    }

    static String need(JSONObject in, String key) {
        String s = str(in, key);
        if (s == null) throw new Bad("缺少" + key);
        return s;
    }

    static int num(JSONObject in, String key, int def) {
        String s = str(in, key);
        if (s == null) return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Bad(key + "格式错误");
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
