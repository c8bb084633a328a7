// Stand-in for the app's backend (its state and business rules): the in-memory data behind every ApiService path the models call.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Users, wallets, coins, red packets, grabs, comments, uploads, messages, notices, invitations and the sign-in
 * challenge. Every reply is computed here from this state and the request. Calls come one at a time (the
 * server's single dispatcher thread, and every method that answers a request is synchronized).
 *
 * Rules of this server:
 * - A WeChat code names one WeChat account: the first login with a code creates the user, later ones return it.
 * - A grab earns {@link #COINS_PER_YUAN} coins per yuan grabbed; an apprentice's grab earns the inviter
 *   {@link #APPRENTICE_SHARE} of those coins on top (the apprentice keeps all of his).
 * - The receiving radius is {@link #BASE_RADIUS} metres plus {@link #RADIUS_PER_APPRENTICE} per invited friend.
 * - A share of a red packet is random between 0.01 and twice the mean of what is left; the last takes the rest.
 * - An Alipay payment (red packet or challenge stake) gets an order string and stays unpaid. No Alipay server exists
 *   here, so no payment notice can arrive: such a packet is never published and such a stake never counts.
 * - Reward gold of the sign-in challenge comes from the daily sign-ins of the H5 page, which is not rebuilt here.
 */
public class Store {
    static final BigDecimal COINS_PER_YUAN = new BigDecimal("10");
    static final BigDecimal APPRENTICE_SHARE = new BigDecimal("0.1");
    static final int BASE_RADIUS = 500;
    static final int RADIUS_PER_APPRENTICE = 100;
    static final long POLLING_TIME = 30000L;
    static final long PASSWORD_VALID_TIME = 5 * 60 * 1000L;
    static final int PAGE_SIZE = 10;
    static final BigDecimal CENT = new BigDecimal("0.01");

    /** A reply with code "1" and this message. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    static class Entry {
        final String title;
        final int ieType;
        final BigDecimal amount;
        final long time = System.currentTimeMillis();

        Entry(String title, int ieType, BigDecimal amount) {
            this.title = title;
            this.ieType = ieType;
            this.amount = amount;
        }
    }

    static class User {
        String id, openId, token, version;
        String username, headPic = "", mobile = "", alipayNo = "", realName = "";
        BigDecimal cash = BigDecimal.ZERO.setScale(2), coins = BigDecimal.ZERO;
        BigDecimal stake = BigDecimal.ZERO.setScale(2), reward = BigDecimal.ZERO.setScale(2);
        User inviter;
        long createTime = System.currentTimeMillis();
        final List<User> apprentices = new ArrayList<>();
        final List<Entry> apprenticeGains = new ArrayList<>(), cashLog = new ArrayList<>(), coinLog = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final Map<String, String> smsCodes = new HashMap<>();
        String captcha;
        boolean captchaPassed;
        String country, province, city, district;
    }

    static class Packet {
        String id, senderName, senderPic, title, message, linkUrl, password;
        User sender; // null for the operator's packets
        int sendType, count, leftCount, regionType;
        BigDecimal total, left;
        boolean encryption, showPosition, paid;
        JSONObject position;
        List<String> pictures = new ArrayList<>();
        long createTime = System.currentTimeMillis();
    }

    static class Grab {
        String id;
        Packet packet;
        User user;
        BigDecimal amount, coins;
        long time = System.currentTimeMillis();
    }

    static class Comment {
        String id, parentId;
        Packet packet;
        User user;
        String content;
        long time = System.currentTimeMillis();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byToken = new HashMap<>(), byOpenId = new HashMap<>(), byId = new HashMap<>();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final List<Grab> grabs = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Long, String[]> uploads = new HashMap<>(); // id -> {owner userId, url}
    private final List<JSONObject> notices = new ArrayList<>();
    private final JSONObject seed;
    private final File uploadDir;
    private String baseUrl = "";
    private BigDecimal price;
    private int nextUser = 10001, nextPacket = 1, nextGrab = 1, nextComment = 1;
    private long nextUpload = 1;

    Store(JSONObject seed, File uploadDir) {
        this.seed = seed;
        this.uploadDir = uploadDir;
        this.price = seed.getJSONObject("coin").getBigDecimal("currentPrice");
        for (Object o : seed.getJSONArray("notices")) {
            notices.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("redPackets")) {
            JSONObject s = (JSONObject) o;
            Packet p = new Packet();
            p.id = String.valueOf(nextPacket++);
            p.sendType = s.getIntValue("sendType");
            p.senderName = s.getString("username");
            p.senderPic = s.getString("headPic") == null ? "" : s.getString("headPic");
            p.title = s.getString("title");
            p.message = s.getString("message");
            p.linkUrl = s.getString("linkUrl");
            p.total = s.getBigDecimal("totalAmount").setScale(2, RoundingMode.HALF_UP);
            p.left = p.total;
            p.count = p.leftCount = s.getIntValue("count");
            p.regionType = s.getIntValue("regionType");
            p.position = s.getJSONObject("position");
            p.showPosition = true;
            p.paid = true;
            p.password = "";
            packets.put(p.id, p);
        }
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    File uploadDir() {
        return uploadDir;
    }

    /** The last SMS code made for this number by user/sendMessage (no SMS is sent; the server logs it), or null. */
    public synchronized String smsCode(String mobile) {
        for (User u : byId.values()) {
            if (u.smsCodes.containsKey(mobile)) {
                return u.smsCodes.get(mobile);
            }
        }
        return null;
    }

    synchronized User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    // ---- users -------------------------------------------------------------------------------------------

    private User newUser(String openId) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.openId = openId;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.username = "微信用户" + u.id;
        byId.put(u.id, u);
        byOpenId.put(openId, u);
        byToken.put(u.token, u);
        return u;
    }

    /** user/login: the WeChat code names the account; the first login creates the user. */
    synchronized Object login(Map<String, String> f) {
        String code = req(f, "code");
        // The WeChat code is used directly as the openId and can be reused. Real WeChat codes are
        // single-use and must be exchanged with WeChat's OAuth service for an openid. Logins here
        // find the same user again only because StandInWXAPI always returns the same account id.
        User u = byOpenId.get(code);
        if (u == null) {
            u = newUser(code);
        }
        u.version = f.get("appv");
        JSONObject d = new JSONObject(true);
        d.put("userId", u.id);
        d.put("diandiToken", u.token);
        d.put("headPic", u.headPic);
        d.put("username", u.username);
        d.put("mobile", u.mobile);
        d.put("radius", radius(u));
        d.put("version", u.version);
        d.put("integral", u.coins);
        return d;
    }

    /** GET invite?inviter=&code=: the share link; a new WeChat account signs up as the inviter's apprentice. */
    synchronized Object invite(String inviterId, String code) {
        User inviter = inviterId == null ? null : byId.get(inviterId);
        if (inviter == null) {
            throw new Refusal("邀请人不存在");
        }
        if (code == null || code.isEmpty()) {
            throw new Refusal("缺少微信授权码");
        }
        if (byOpenId.containsKey(code)) {
            throw new Refusal("该微信已注册");
        }
        User u = newUser(code);
        u.inviter = inviter;
        inviter.apprentices.add(u);
        message(inviter, "新徒弟加入", u.username + " 通过你的邀请加入，你的收红包范围扩大到 " + radius(inviter) + " 米");
        JSONObject d = new JSONObject(true);
        d.put("userId", u.id);
        d.put("username", u.username);
        d.put("inviterId", inviter.id);
        return d;
    }

    synchronized Object userInfo(User u) {
        JSONObject d = new JSONObject(true);
        d.put("userId", u.id);
        d.put("username", u.username);
        d.put("headPic", u.headPic);
        d.put("mobile", u.mobile);
        d.put("alipayNo", u.alipayNo);
        d.put("realName", u.realName);
        return d;
    }

    synchronized Object updateUser(User u, Map<String, String> f) {
        String name = req(f, "username").trim();
        if (name.isEmpty()) {
            throw new Refusal("昵称不能为空");
        }
        u.username = name;
        JSONObject d = new JSONObject();
        d.put("username", u.username);
        return d;
    }

    synchronized Object sendMessage(User u, Map<String, String> f) {
        String mobile = req(f, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        u.smsCodes.put(mobile, code);
        System.out.println("[server] SMS to " + mobile + ": verification code " + code);
        return null;
    }

    synchronized Object bandMobile(User u, Map<String, String> f) {
        String mobile = req(f, "mobile");
        String code = req(f, "code").trim();
        if (!code.equals(u.smsCodes.get(mobile))) {
            throw new Refusal("验证码错误");
        }
        u.smsCodes.remove(mobile);
        u.mobile = mobile;
        message(u, "手机号绑定成功", "你的账号已绑定手机号 " + mobile);
        JSONObject d = new JSONObject();
        d.put("mobile", u.mobile);
        return d;
    }

    synchronized Object bandAlipay(User u, Map<String, String> f) {
        JSONObject p = param(f);
        String no = p.getString("channelNo"), name = p.getString("realName");
        if (empty(no) || empty(name)) {
            throw new Refusal("请填写支付宝账号和真实姓名");
        }
        u.alipayNo = no;
        u.realName = name;
        message(u, "支付宝绑定成功", "你的账号已绑定支付宝 " + no + "（" + name + "）");
        return null;
    }

    /** file/uploadOSS: keeps the files (already saved by the server under uploadDir) and assigns ids. */
    synchronized Object upload(User u, Map<String, String> f, List<String> savedNames) {
        String type = req(f, "type");
        JSONArray list = new JSONArray();
        for (String name : savedNames) {
            long id = nextUpload++;
            String url = baseUrl + "files/" + name;
            uploads.put(id, new String[]{u.id, url});
            if ("1".equals(type)) {
                u.headPic = url;
            }
            JSONObject img = new JSONObject(true);
            img.put("id", id);
            img.put("url", url);
            list.add(img);
        }
        return list;
    }

    synchronized String newUploadName(String ext) {
        return "img" + nextUpload + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
    }

    // ---- wallet and coins -----------------------------------------------------------------------------------

    synchronized Object myAccount(User u) {
        JSONObject d = new JSONObject(true);
        d.put("cash", u.cash.toPlainString());
        d.put("coin", coinText(u.coins));
        d.put("qq", seed.getString("qq"));
        return d;
    }

    synchronized Object listCash(User u, Map<String, String> f) {
        return ledger(u.cashLog, "amount", f);
    }

    /** A page of a wallet or coin ledger, newest first, each row's amount under the given key. */
    private Object ledger(List<Entry> log, String amountKey, Map<String, String> f) {
        List<Object> rows = new ArrayList<>();
        for (Entry e : reversed(log)) {
            JSONObject r = new JSONObject(true);
            r.put("title", e.title);
            r.put("ieType", e.ieType);
            r.put(amountKey, e.amount);
            r.put("createTime", e.time);
            rows.add(r);
        }
        return page(rows, f);
    }

    synchronized Object withdraw(User u, Map<String, String> f) {
        BigDecimal amount = money(req(f, "amount"));
        String realName = req(f, "realName"), channelNo = req(f, "channelNo");
        if (amount.signum() <= 0) {
            throw new Refusal("提现金额不正确");
        }
        if (amount.compareTo(u.cash) > 0) {
            throw new Refusal("余额不足");
        }
        cash(u, "提现", 2, amount);
        message(u, "提现申请已提交", "提现 " + amount.toPlainString() + " 元到支付宝 " + channelNo + "（" + realName + "），审核中");
        return null;
    }

    synchronized Object currentPrice() {
        JSONObject d = new JSONObject();
        d.put("price", price.toPlainString());
        return d;
    }

    synchronized Object myCoin(User u) {
        JSONObject d = new JSONObject(true);
        d.put("totalCount", u.coins);
        d.put("price", price);
        d.put("totalValue", u.coins.multiply(price).setScale(2, RoundingMode.HALF_UP));
        d.put("priceList", seed.getJSONObject("coin").getJSONArray("history"));
        return d;
    }

    synchronized Object exchange(User u, Map<String, String> f) {
        BigDecimal n = number(req(f, "coinNum"));
        if (n.signum() <= 0) {
            throw new Refusal("兑换数量不正确");
        }
        if (n.compareTo(u.coins) > 0) {
            throw new Refusal("乐点币不足");
        }
        BigDecimal value = n.multiply(price).setScale(2, RoundingMode.HALF_UP);
        coins(u, "兑换零钱", 2, n);
        cash(u, "乐点币兑换", 1, value);
        return null;
    }

    synchronized Object listCoin(User u, Map<String, String> f) {
        return ledger(u.coinLog, "count", f);
    }

    // ---- red packets --------------------------------------------------------------------------------------

    synchronized Object packetList(User u, Map<String, String> f) {
        JSONObject p = param(f);
        Double lat = p.getDouble("latitude"), lon = p.getDouble("longitude");
        u.country = p.getString("country");
        u.province = p.getString("province");
        u.city = p.getString("city");
        u.district = p.getString("district");
        int radius = radius(u);
        JSONArray list = new JSONArray();
        for (Packet k : reversed(new ArrayList<>(packets.values()))) {
            if (!k.paid || k.leftCount <= 0 || grabOf(k, u) != null || !reaches(k, u, lat, lon, radius)) {
                continue;
            }
            JSONObject r = new JSONObject(true);
            r.put("id", k.id);
            r.put("sendType", k.sendType);
            r.put("encryption", k.encryption);
            r.put("headPic", senderPic(k));
            r.put("username", senderName(k));
            r.put("title", k.title);
            r.put("createTime", k.createTime);
            r.put("linkUrl", k.linkUrl);
            list.add(r);
        }
        JSONArray titles = new JSONArray();
        for (JSONObject n : reversed(notices)) {
            titles.add(n.getString("title"));
        }
        JSONObject d = new JSONObject(true);
        d.put("noticeList", titles);
        d.put("redPakcetList", list);
        d.put("pollingTime", POLLING_TIME);
        d.put("passwordValidTime", PASSWORD_VALID_TIME);
        d.put("radius", radius);
        return d;
    }

    /** Region types: 0 nearby (within the receiver's radius of the packet), 1 district, 2 city, 3 province, 4 nationwide. */
    private boolean reaches(Packet k, User u, Double lat, Double lon, int radius) {
        JSONObject pos = k.position == null ? new JSONObject() : k.position;
        switch (k.regionType) {
            case 0:
                Double plat = pos.getDouble("latitude"), plon = pos.getDouble("longitude");
                return lat != null && lon != null && plat != null && plon != null
                        && haversine(lat, lon, plat, plon) <= radius;
            case 1:
                return same(u.district, pos.getString("district")) && same(u.city, pos.getString("city"))
                        && same(u.province, pos.getString("province"));
            case 2:
                return same(u.city, pos.getString("city")) && same(u.province, pos.getString("province"));
            case 3:
                return same(u.province, pos.getString("province"));
            default:
                return true;
        }
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    synchronized Object open(User u, Map<String, String> f) {
        JSONObject p = param(f);
        Packet k = packets.get(p.getString("id"));
        if (k == null) {
            throw new Refusal("红包不存在");
        }
        if (!k.paid) {
            throw new Refusal("红包尚未支付");
        }
        if (grabOf(k, u) != null) {
            throw new Refusal("你已经领过这个红包了");
        }
        if (k.leftCount <= 0) {
            throw new Refusal("红包已被领完");
        }
        if (k.encryption && System.currentTimeMillis() - k.createTime <= PASSWORD_VALID_TIME
                && !Objects.equals(k.password, p.getString("passWord"))) {
            throw new Refusal("红包口令错误");
        }
        if (k.sendType == 3) {
            if (!u.captchaPassed) {
                throw new Refusal("请先输入验证码");
            }
            u.captchaPassed = false;
        }
        BigDecimal share;
        if (k.leftCount == 1) {
            share = k.left;
        } else {
            long leftCents = k.left.movePointRight(2).longValue();
            long max = Math.min(leftCents * 2 / k.leftCount, leftCents - (k.leftCount - 1));
            share = BigDecimal.valueOf(Math.min(max, 1 + (long) (random.nextDouble() * max)), 2);
        }
        k.left = k.left.subtract(share);
        k.leftCount--;
        Grab g = new Grab();
        g.id = String.valueOf(nextGrab++);
        g.packet = k;
        g.user = u;
        g.amount = share;
        g.coins = share.multiply(COINS_PER_YUAN).setScale(4, RoundingMode.HALF_UP);
        grabs.add(g);
        cash(u, "领取红包「" + k.title + "」", 1, share);
        coins(u, "领取红包奖励", 1, g.coins);
        if (u.inviter != null) {
            BigDecimal bonus = g.coins.multiply(APPRENTICE_SHARE).setScale(4, RoundingMode.HALF_UP);
            coins(u.inviter, "徒弟 " + u.username + " 领红包分成", 1, bonus);
            u.inviter.apprenticeGains.add(new Entry(u.id, 1, bonus));
        }
        message(u, "领取红包成功", "你领取了 " + senderName(k) + " 的红包「" + k.title + "」" + share.toPlainString()
                + " 元和 " + coinText(g.coins) + " 乐点币");
        if (k.sender != null && k.sender != u) {
            message(k.sender, "红包被领取", u.username + " 领取了你的红包「" + k.title + "」" + share.toPlainString()
                    + " 元，剩余 " + k.leftCount + " 个");
        }
        JSONObject d = new JSONObject(true);
        d.put("recordId", g.id);
        d.put("amount", g.amount);
        d.put("sendType", k.sendType);
        d.put("redPacketId", k.id);
        d.put("coinCount", g.coins);
        return d;
    }

    synchronized Object createCode(User u) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        u.captcha = sb.toString();
        u.captchaPassed = false;
        JSONObject d = new JSONObject();
        d.put("code", u.captcha);
        return d;
    }

    synchronized Object checkCode(User u, Map<String, String> f) {
        String code = req(f, "code").trim();
        if (u.captcha == null || !u.captcha.equalsIgnoreCase(code)) {
            throw new Refusal("验证码错误");
        }
        u.captcha = null;
        u.captchaPassed = true;
        return null;
    }

    /** red/packet/save: payStatus 0 pays from the wallet and publishes; 1 (Alipay) stores the packet unpaid. */
    synchronized Object save(User u, Map<String, String> f) {
        JSONObject p = param(f);
        Packet k = new Packet();
        k.title = p.getString("title");
        k.message = p.getString("message");
        k.linkUrl = p.getString("linkUrl");
        k.total = money(p.getString("totalAmount"));
        k.count = k.leftCount = p.getIntValue("count");
        k.encryption = p.getBooleanValue("encryption");
        k.password = p.getString("password") == null ? "" : p.getString("password");
        k.showPosition = p.getBooleanValue("showPosition");
        k.regionType = p.getIntValue("regionType");
        k.position = p.getJSONObject("position");
        if (k.count < 1) {
            throw new Refusal("红包个数至少为1");
        }
        if (k.total.compareTo(CENT.multiply(BigDecimal.valueOf(k.count))) < 0) {
            throw new Refusal("每个红包至少0.01元");
        }
        JSONArray ids = p.getJSONArray("pictureIdList");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                String[] up = uploads.get(ids.getLong(i));
                if (up == null || !up[0].equals(u.id)) {
                    throw new Refusal("图片不存在");
                }
                k.pictures.add(up[1]);
            }
        }
        int payStatus = p.getIntValue("payStatus");
        if (payStatus != 0 && payStatus != 1) {
            throw new Refusal("不支持的支付方式");
        }
        if (payStatus == 0 && u.cash.compareTo(k.total) < 0) {
            throw new Refusal("钱包余额不足");
        }
        k.id = String.valueOf(nextPacket++);
        k.sender = u;
        k.sendType = 2;
        k.left = k.total;
        packets.put(k.id, k);
        JSONObject d = new JSONObject();
        if (payStatus == 0) {
            cash(u, "发红包「" + k.title + "」", 2, k.total);
            k.paid = true;
        } else {
            d.put("alipay_result", alipayOrder("RP" + k.id, "红包-" + k.title, k.total));
        }
        return d;
    }

    synchronized Object detail(User u, Map<String, String> f) {
        Packet k = packets.get(req(f, "id"));
        if (k == null) {
            throw new Refusal("红包不存在");
        }
        Grab mine = null;
        for (Grab g : grabs) {
            if (g.packet == k && g.id.equals(f.get("recordId")) && g.user == u) {
                mine = g;
            }
        }
        JSONArray heads = new JSONArray();
        int grabCount = 0;
        BigDecimal grabbed = BigDecimal.ZERO;
        for (Grab g : reversed(grabs)) {
            if (g.packet == k) {
                heads.add(g.user.headPic);
                grabCount++;
                grabbed = grabbed.add(g.amount);
            }
        }
        JSONArray commentList = new JSONArray();
        for (Comment c : reversed(comments)) {
            if (c.packet == k && c.parentId == null) {
                JSONObject cj = comment(c);
                JSONArray replies = new JSONArray();
                for (Comment r : comments) {
                    if (c.id.equals(r.parentId)) {
                        replies.add(comment(r));
                    }
                }
                cj.put("replyList", replies);
                commentList.add(cj);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("sendType", k.sendType);
        d.put("sendUserHeadPic", senderPic(k));
        d.put("sendUserName", senderName(k));
        d.put("title", k.title);
        d.put("message", k.message);
        d.put("linkUrl", k.linkUrl);
        d.put("pictureList", k.pictures);
        d.put("amount", (mine == null ? BigDecimal.ZERO.setScale(2) : mine.amount).toPlainString());
        d.put("coinCount", mine == null ? BigDecimal.ZERO : mine.coins);
        d.put("regionType", k.regionType);
        d.put("totalAmount", k.total);
        d.put("totalGrabCount", grabCount);
        d.put("totalCrabAmount", grabbed);
        d.put("userHeadPicList", heads);
        d.put("commentList", commentList);
        d.put("textCommentCount", commentList.size());
        d.put("createTime", k.createTime);
        d.put("encryption", k.encryption);
        d.put("showPosition", k.showPosition);
        if (k.showPosition) {
            d.put("position", k.position);
        }
        return d;
    }

    private JSONObject comment(Comment c) {
        JSONObject j = new JSONObject(true);
        j.put("id", c.id);
        j.put("userId", c.user.id);
        j.put("username", c.user.username);
        j.put("headPic", c.user.headPic);
        j.put("content", c.content);
        j.put("createTime", c.time);
        return j;
    }

    synchronized Object receivers(User u, Map<String, String> f) {
        Packet k = packets.get(req(f, "redPacketId"));
        if (k == null) {
            throw new Refusal("红包不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Grab g : reversed(grabs)) {
            if (g.packet == k) {
                JSONObject r = new JSONObject(true);
                r.put("username", g.user.username);
                r.put("headPic", g.user.headPic);
                r.put("createTime", g.time);
                r.put("amount", g.amount.toPlainString());
                rows.add(r);
            }
        }
        return page(rows, f);
    }

    /** comment/add: relatedType 1 comments on the packet relatedId; 2 replies to the comment relatedId. */
    synchronized Object addComment(User u, Map<String, String> f) {
        JSONObject p = param(f);
        String content = p.getString("content");
        if (empty(content) || empty(content.trim())) {
            throw new Refusal("评论内容不能为空");
        }
        Comment c = new Comment();
        String related = p.getString("relatedId");
        if (p.getIntValue("relatedType") == 2) {
            Comment target = null;
            for (Comment o : comments) {
                if (o.id.equals(related)) {
                    target = o;
                }
            }
            if (target == null) {
                throw new Refusal("评论不存在");
            }
            c.packet = target.packet;
            c.parentId = target.parentId == null ? target.id : target.parentId;
        } else {
            c.packet = packets.get(related);
            if (c.packet == null) {
                throw new Refusal("红包不存在");
            }
        }
        c.id = String.valueOf(nextComment++);
        c.user = u;
        c.content = content;
        comments.add(c);
        JSONObject d = new JSONObject(true);
        d.put("comment", c.content);
        d.put("id", c.id);
        return d;
    }

    // ---- messages, notices, invitations, version ----------------------------------------------------------------

    synchronized Object messageList(User u, Map<String, String> f) {
        JSONObject d = new JSONObject();
        d.put("datas", page(new ArrayList<Object>(reversed(u.messages)), f));
        return d;
    }

    synchronized Object noticeList(Map<String, String> f) {
        return page(new ArrayList<Object>(reversed(notices)), f);
    }

    synchronized Object clearMessage(User u) {
        u.messages.clear();
        return null;
    }

    synchronized Object invitedUsers(User u, Map<String, String> f) {
        List<Object> rows = new ArrayList<>();
        for (User a : reversed(u.apprentices)) {
            JSONObject r = new JSONObject(true);
            r.put("username", a.username);
            r.put("headPic", a.headPic);
            r.put("createTime", a.createTime);
            rows.add(r);
        }
        return page(rows, f);
    }

    synchronized Object myApprentices(User u) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        BigDecimal today = BigDecimal.ZERO, all = BigDecimal.ZERO;
        for (Entry e : u.apprenticeGains) {
            all = all.add(e.amount);
            if (e.time >= dayStart) {
                today = today.add(e.amount);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("todayCoin", coinText(today));
        d.put("ccumulativeCoin", coinText(all));
        return d;
    }

    synchronized Object shareUrl(User u) {
        JSONObject share = seed.getJSONObject("share");
        BigDecimal all = BigDecimal.ZERO;
        for (Entry e : u.apprenticeGains) {
            all = all.add(e.amount);
        }
        JSONObject d = new JSONObject(true);
        d.put("title", share.getString("title"));
        d.put("message", u.username + share.getString("message"));
        d.put("icon", baseUrl + "download/" + share.getString("icon"));
        d.put("shareUrl", baseUrl + "invite?inviter=" + u.id);
        d.put("radius", radius(u));
        d.put("ccumulativeCoin", all);
        return d;
    }

    /** updateVersion: the seed's version when it is newer than the installed versionCode, else {}. */
    synchronized Object updateVersion(Map<String, String> f) {
        JSONObject v = seed.getJSONObject("version");
        int installed;
        try {
            installed = Integer.parseInt(param(f).getString("versionCode").trim());
        } catch (RuntimeException e) {
            throw new Refusal("版本号不正确");
        }
        JSONObject d = new JSONObject(true);
        if (v.getIntValue("versionCode") > installed) {
            d.put("versionCode", v.getString("versionCode"));
            d.put("url", baseUrl + "download/" + v.getString("file"));
            d.put("message", v.getString("message"));
        }
        return d;
    }

    // ---- sign-in challenge ----------------------------------------------------------------------------------

    /** userGetup/signUp (first) and appendGold (again): payStatus "1" wallet, "2" Alipay (an unpaid order). */
    synchronized Object stake(User u, Map<String, String> f, boolean append) {
        JSONObject p = param(f);
        BigDecimal amount = money(p.getString("amount"));
        String payStatus = p.getString("payStatus");
        if (amount.signum() <= 0) {
            throw new Refusal("挑战金金额不正确");
        }
        if (!append && u.stake.signum() > 0) {
            throw new Refusal("你已报名签到挑战，可追加挑战金");
        }
        if (append && u.stake.signum() <= 0) {
            throw new Refusal("你还没有报名签到挑战");
        }
        JSONObject d = new JSONObject();
        String title = append ? "追加签到挑战金" : "签到挑战报名";
        if ("1".equals(payStatus)) {
            if (u.cash.compareTo(amount) < 0) {
                throw new Refusal("钱包余额不足");
            }
            cash(u, title, 2, amount);
            u.stake = u.stake.add(amount);
        } else if ("2".equals(payStatus)) {
            d.put("alipay_result", alipayOrder("GU" + u.id + "-" + System.currentTimeMillis(), title, amount));
        } else {
            throw new Refusal("不支持的支付方式");
        }
        return d;
    }

    synchronized Object rewardTurnOut(User u, Map<String, String> f) {
        BigDecimal amount = money(req(f, "amount"));
        if (amount.signum() <= 0 || amount.compareTo(u.reward) > 0) {
            throw new Refusal("奖励金不足");
        }
        u.reward = u.reward.subtract(amount);
        cash(u, "签到奖励金转出", 1, amount);
        return null;
    }

    synchronized Object challengeTurnOut(User u, Map<String, String> f) {
        BigDecimal amount = money(req(f, "amount"));
        if (amount.signum() <= 0 || amount.compareTo(u.stake) > 0) {
            throw new Refusal("挑战金不足");
        }
        u.stake = u.stake.subtract(amount);
        cash(u, "签到挑战金转出", 1, amount);
        return null;
    }

    /** Keeps the stake in for the next period, with the reward gold earned so far added to it. */
    synchronized Object continueInvestment(User u) {
        if (u.stake.signum() <= 0) {
            throw new Refusal("没有可继续投入的挑战金");
        }
        u.stake = u.stake.add(u.reward);
        u.reward = BigDecimal.ZERO.setScale(2);
        return null;
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    private int radius(User u) {
        return BASE_RADIUS + RADIUS_PER_APPRENTICE * u.apprentices.size();
    }

    private Grab grabOf(Packet k, User u) {
        for (Grab g : grabs) {
            if (g.packet == k && g.user == u) {
                return g;
            }
        }
        return null;
    }

    private String senderName(Packet k) {
        return k.sender != null ? k.sender.username : k.senderName;
    }

    private String senderPic(Packet k) {
        return k.sender != null ? k.sender.headPic : k.senderPic;
    }

    private void cash(User u, String title, int ieType, BigDecimal amount) {
        u.cash = ieType == 1 ? u.cash.add(amount) : u.cash.subtract(amount);
        u.cashLog.add(new Entry(title, ieType, amount));
    }

    private void coins(User u, String title, int ieType, BigDecimal count) {
        u.coins = ieType == 1 ? u.coins.add(count) : u.coins.subtract(count);
        u.coinLog.add(new Entry(title, ieType, count));
    }

    private void message(User u, String title, String text) {
        JSONObject m = new JSONObject(true);
        m.put("title", title);
        m.put("msgTxt", text);
        m.put("type", 2);
        m.put("createTime", System.currentTimeMillis());
        u.messages.add(m);
    }

    /** An Alipay app-pay order string. No merchant key or Alipay server exists here, so it is unsigned. */
    private String alipayOrder(String orderNo, String subject, BigDecimal amount) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", orderNo);
        biz.put("subject", subject);
        biz.put("total_amount", amount.toPlainString());
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // Unlike a real alipay.trade.app.pay order, this string carries no app_id, sign_type,
        // sign, timestamp or version parameters.
        return "method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz.toJSONString();
    }

    private JSONObject page(List<Object> rows, Map<String, String> f) {
        int pageNum;
        try {
            pageNum = Math.max(1, Integer.parseInt(req(f, "pageNum").trim()));
        } catch (NumberFormatException e) {
            throw new Refusal("页码不正确");
        }
        int from = Math.min(rows.size(), (pageNum - 1) * PAGE_SIZE);
        JSONObject d = new JSONObject(true);
        d.put("total", rows.size());
        d.put("pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        d.put("pageSize", PAGE_SIZE);
        d.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        return d;
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }

    static String req(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null) {
            throw new Refusal("缺少参数 " + name);
        }
        return v;
    }

    private static JSONObject param(Map<String, String> f) {
        try {
            JSONObject p = JSON.parseObject(req(f, "param"));
            if (p == null) {
                throw new Refusal("参数 param 为空");
            }
            return p;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new Refusal("参数 param 不是 JSON");
        }
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("数值不正确: " + text);
        }
    }

    private static BigDecimal money(String text) {
        return number(text).setScale(2, RoundingMode.HALF_UP);
    }

    private static String coinText(BigDecimal coins) {
        return coins.signum() == 0 ? "0" : coins.stripTrailingZeros().toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }
}
