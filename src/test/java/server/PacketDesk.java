package server;

import java.math.BigDecimal;

/** Test-side access to the replacement server's state for what no screen can do or show plainly. */
public final class PacketDesk {
    private PacketDesk() {
    }

    /** Puts cash into a user's wallet (no screen tops a wallet up). */
    public static void giveCash(Server server, String token, String yuan) {
        Store.User u = server.getStore().userByToken(token);
        synchronized (server.getStore()) {
            u.cash = u.cash.add(new BigDecimal(yuan));
        }
    }

    public static String cash(Server server, String token) {
        return server.getStore().userByToken(token).cash.toPlainString();
    }

    /** The captcha the user reads from the picture that ImageCodeUtils drew. */
    public static String captcha(Server server, String token) {
        return server.getStore().userByToken(token).captcha;
    }

    /** Moves a packet's creation back by the given minutes. */
    /** The id of the packet made last (ids count up). */
    public static String lastPacketId(Server server) throws ReflectiveOperationException {
        String last = null;
        for (String id : packets(server).keySet()) {
            last = id;
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Store.Packet> packets(Server server) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Store.class.getDeclaredField("packets");
        f.setAccessible(true);
        return (java.util.Map<String, Store.Packet>) f.get(server.getStore());
    }

    public static void age(Server server, String packetId, int minutes) throws ReflectiveOperationException {
        synchronized (server.getStore()) {
            packets(server).get(packetId).createTime -= minutes * 60000L;
        }
    }
}
