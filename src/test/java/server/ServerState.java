package server;

import java.io.File;
import java.math.BigDecimal;

/** The server's state for the tests: setup that no screen can do (a grab's money and coins) and what it holds. */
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
}
