package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's state for the tests: setup that no screen of this device can do (money given, another
 * phone's user, a packet aged) and what the server holds.
 */
public final class ServerState {
    private ServerState() {
    }

    /** Books one grab for the user with this token: cash income and coin income, each with its ledger row. */
    public static void grab(Server server, String token, String cash, String coins) {
        Store store = server.getStore();
        synchronized (store) {
            Store.User u = store.userByToken(token);
            BigDecimal c = new BigDecimal(cash), n = new BigDecimal(coins);
            u.cash = u.cash.add(c);
            u.cashLog.add(new Store.Entry("领取红包「测试红包」", 1, c));
            u.coins = u.coins.add(n);
            u.coinLog.add(new Store.Entry("领取红包奖励", 1, n));
        }
    }

    /** Puts cash into the wallet and reward gold into the sign-in challenge (no screen tops them up). */
    public static void give(Server server, String token, String cash, String reward) {
        Store.User u = server.getStore().userByToken(token);
        synchronized (server.getStore()) {
            u.cash = u.cash.add(new BigDecimal(cash));
            u.reward = u.reward.add(new BigDecimal(reward));
        }
    }

    /** {cash, stake, reward} of the user. */
    public static BigDecimal[] money(Server server, String token) {
        Store.User u = server.getStore().userByToken(token);
        synchronized (server.getStore()) {
            return new BigDecimal[]{u.cash, u.stake, u.reward};
        }
    }

    public static String cash(Server server, String token) {
        return money(server, token)[0].toPlainString();
    }

    /** The user's cash and coins as the server holds them, e.g. "15.00 60". */
    public static String balances(Server server, String token) {
        Store.User u = server.getStore().userByToken(token);
        return u.cash.toPlainString() + " " + u.coins.stripTrailingZeros().toPlainString();
    }

    /** The user's mobile, Alipay account, real name and avatar URL as the server holds them. */
    public static String[] profile(Server server, String token) {
        Store.User u = server.getStore().userByToken(token);
        return new String[]{u.mobile, u.alipayNo, u.realName, u.headPic};
    }

    /** The file the server keeps for an uploaded picture's URL. */
    public static File uploaded(Server server, String url) {
        return new File(server.getStore().uploadDir(), url.substring(url.lastIndexOf('/') + 1));
    }

    public static int messageCount(Server server, String token) {
        Store.User u = server.getStore().userByToken(token);
        synchronized (server.getStore()) {
            return u.messages.size();
        }
    }

    /** The captcha the user reads from the picture that ImageCodeUtils drew. */
    public static String captcha(Server server, String token) {
        return server.getStore().userByToken(token).captcha;
    }

    /** The friend, signed up through the share link with this WeChat code, opens a packet on his own phone. */
    public static void friendOpensPacket(Server server, String wechatCode, String packetId) {
        Store store = server.getStore();
        Map<String, String> login = new HashMap<>();
        login.put("code", wechatCode);
        Store.User friend = store.userByToken(((JSONObject) store.login(login)).getString("diandiToken"));
        Map<String, String> open = new HashMap<>();
        open.put("param", "{\"id\":\"" + packetId + "\"}");
        store.open(friend, open);
    }

    /** The coins the user's apprentices earned him, today and in all, as the server sends them. */
    public static JSONObject apprenticeCoins(Server server, String token) {
        return (JSONObject) server.getStore().myApprentices(server.getStore().userByToken(token));
    }

    /** The id of the packet made last (ids count up). */
    public static String lastPacketId(Server server) throws ReflectiveOperationException {
        String last = null;
        for (String id : packets(server).keySet()) {
            last = id;
        }
        return last;
    }

    /** The pictures that a packet was saved with. */
    public static List<String> pictures(Server server, String packetId) throws ReflectiveOperationException {
        synchronized (server.getStore()) {
            return new ArrayList<>(packets(server).get(packetId).pictures);
        }
    }

    /** Moves a packet's creation back by the given minutes. */
    public static void age(Server server, String packetId, int minutes) throws ReflectiveOperationException {
        synchronized (server.getStore()) {
            packets(server).get(packetId).createTime -= minutes * 60000L;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Store.Packet> packets(Server server) throws ReflectiveOperationException {
        Field f = Store.class.getDeclaredField("packets");
        f.setAccessible(true);
        return (Map<String, Store.Packet>) f.get(server.getStore());
    }
}
