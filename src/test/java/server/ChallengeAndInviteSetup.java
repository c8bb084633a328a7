package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** Test setup that no screen of this device can do: another phone's user, money given, the state read back. */
public class ChallengeAndInviteSetup {

    private final Store store;

    public ChallengeAndInviteSetup(Server server) {
        store = server.getStore();
    }

    /** The friend, signed up through the share link with this WeChat code, opens a packet on his own phone; his coins. */
    public BigDecimal friendOpensPacket(String wechatCode, String packetId) {
        Map<String, String> login = new HashMap<>();
        login.put("code", wechatCode);
        Store.User friend = store.userByToken(((JSONObject) store.login(login, "friend-phone")).getString("diandiToken"));
        Map<String, String> open = new HashMap<>();
        open.put("param", "{\"id\":\"" + packetId + "\"}");
        return ((JSONObject) store.open(friend, open)).getBigDecimal("coinCount");
    }

    public void give(String token, String cash, String reward) {
        Store.User u = store.userByToken(token);
        synchronized (store) {
            u.cash = u.cash.add(new BigDecimal(cash));
            u.reward = u.reward.add(new BigDecimal(reward));
        }
    }

    /** {cash, stake, reward} of the user. */
    public BigDecimal[] money(String token) {
        Store.User u = store.userByToken(token);
        synchronized (store) {
            return new BigDecimal[]{u.cash, u.stake, u.reward};
        }
    }

    public int messageCount(String token) {
        Store.User u = store.userByToken(token);
        synchronized (store) {
            return u.messages.size();
        }
    }
}
