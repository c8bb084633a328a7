/*
 * Drives the home map end to end against the test server. Packets, notices and the coin price
 * appear after a GPS fix. An official packet opens into its detail and receiver list and then
 * leaves the map. A super packet shows its page and a captcha before it pays out. The history web
 * page carries the token and opens details through its JavaScript bridge. A newer version offers
 * an update whose download matches the served file. Amounts, captchas and balances are read from
 * the server's state for the current token rather than fixed in the test.
 */
package com.belsavan.ledian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.DownloadService;
import com.belsavan.ledian.entity.RedPakcet;
import com.belsavan.ledian.ui.activity.RedPacketDetailGFActivity;
import com.belsavan.ledian.ui.activity.RedPacketOpenListActivity;
import com.belsavan.ledian.ui.activity.RedPacketRecordActivity;
import com.belsavan.ledian.ui.activity.RedPacketTDActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ServerState;

/** The home map, opening an official packet and its detail and receivers, the super packet,
 *  the history page and the version check. */
public class HomeMapTest extends HomeTestBase {

    @Test
    public void mapShowsReachablePacketsNoticesAndCoinPrice() {
        openHome();
        List<RedPakcet> list = packets();
        // seed: 1 nationwide official, 2 official within 500 m of the fix, 3 nationwide super packet
        assertNotNull(find(list, "1"));
        assertNotNull(find(list, "2"));
        assertEquals(3, find(list, "3").getSendType());
        assertTrue(text(main, R.id.tv_report_news).contains("乐点上线啦"));
        // The coin price arrives separately, so the test waits for it rather than asserting at
        // once.
        waitFor(() -> text(main, R.id.tv_lb_total_price).contains("0.0152"));
        // After a manual refresh the list must be non-empty and still hold the unopened packet 2.
        assertNotNull(find(refreshUntil(l -> !l.isEmpty()), "2"));
    }

    @Test
    public void officialPacketOpensIntoItsDetailAndReceivers() {
        openHome();
        // tapMarker refreshes the map until no other marker covers packet 2, then taps it.
        tapMarker(o -> o instanceof RedPakcet && ((RedPakcet) o).getId().equals("2"));
        click(dialog(), R.id.tv_open_redpacket);
        Intent detail = waitForStart(RedPacketDetailGFActivity.class);
        assertEquals("2", detail.getStringExtra("redPacketDetailUserId"));
        RedPacketDetailGFActivity gf = Robolectric.buildActivity(RedPacketDetailGFActivity.class, detail).setup().get();
        // The expected amount is whatever the server recorded for this user's grab.
        String amount = ServerState.cash(server, token());
        waitFor(() -> text(gf, R.id.red_packet_amount).equals(amount));
        assertEquals("周边", text(gf, R.id.send_area));
        assertTrue(text(gf, R.id.tv_redPacket_totalGrabCount).endsWith("人领取"));

        gf.findViewById(R.id.rl_open_users).performClick();
        RedPacketOpenListActivity open = follow(RedPacketOpenListActivity.class);
        RecyclerView rows = open.findViewById(R.id.smrv_student_list);
        // Rows load asynchronously, so the test waits for them before reading the first row.
        waitFor(() -> rows.getChildCount() > 0);
        // newest first: this user's grab heads the list
        assertEquals(amount + "元", ((TextView) rows.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());

        // one receiver opens a packet once: it leaves this user's map
        refreshUntil(l -> !l.isEmpty() && find(l, "2") == null);
    }

    @Test
    public void superPacketOpensAfterItsPageAndCaptcha() {
        openHome();
        tapMarker(o -> o instanceof RedPakcet && ((RedPakcet) o).getSendType() == 3);
        Intent page = waitForStart(RedPacketTDActivity.class);
        // a first page is closed during its countdown (a rotation): its countdown ends with it
        ActivityController<RedPacketTDActivity> closed = Robolectric.buildActivity(RedPacketTDActivity.class, page).setup();
        TextView closedMillis = closed.get().findViewById(R.id.tv_millis);
        String left = closedMillis.getText().toString();
        closed.destroy();
        RedPacketTDActivity td = Robolectric.buildActivity(RedPacketTDActivity.class, page).setup().get();
        assertEquals("https://www.example.com/", shadowOf((WebView) td.findViewById(R.id.wv_red_packet_td)).getLastLoadedUrl());
        // Advancing 21 seconds runs the second page's countdown to its end; the destroyed page's
        // text must not have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(left, closedMillis.getText().toString());
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.iv_check_code) != null);
        Dialog captcha = dialog();
        // The first code entered is wrong, so the server rejects it and a toast ending in 验证码错误
        // appears.
        type(R.id.dlg_input_str, "XXXX");
        click(captcha, R.id.dlg_input_ok);
        waitFor(() -> toast() != null && toast().endsWith("验证码错误"));

        // Tapping the countdown view again must bring up a new captcha dialog, which is compared
        // by identity against the rejected one.
        td.findViewById(R.id.tv_millis).performClick();
        waitFor(() -> dialog() != captcha && dialog().findViewById(R.id.iv_check_code) != null);
        // The correct code is read from the server's state for this token.
        type(R.id.dlg_input_str, ServerState.captcha(server, token()));
        click(dialog(), R.id.dlg_input_ok);
        waitFor(() -> dialog().findViewById(R.id.tv_open_redpacket0) != null);
        String shown = ((TextView) dialog().findViewById(R.id.tv_open_redpacket0)).getText().toString();
        // Both figures are compared numerically within 0.001 after the units are stripped; the
        // coin balance is the second space-separated field of the server's balances.
        assertEquals(Double.parseDouble(ServerState.cash(server, token())), Double.parseDouble(shown.replace("元", "")), 0.001);
        String coins = ((TextView) dialog().findViewById(R.id.tv_open_redpacket1)).getText().toString();
        assertEquals(Double.parseDouble(ServerState.balances(server, token()).split(" ")[1]), Double.parseDouble(coins.replaceAll("[^0-9.]", "")), 0.001);
    }

    @Test
    public void historyPageCarriesTokenAndOpensDetails() throws Exception {
        enterMain();
        main.findViewById(R.id.red_packet_record).performClick();
        RedPacketRecordActivity record = follow(RedPacketRecordActivity.class);
        WebView web = record.findViewById(R.id.wv_red_packet_record);
        // The URL must end with the redpacketList route and carry this user's token as
        // diandiToken.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/redpacketList?diandiToken=" + token()));
        Object bridge = shadowOf(web).getJavascriptInterface("taskCentre");
        // viewDetails is found on the object the page registered as taskCentre and is called
        // reflectively, as the page's script would call it.
        Method view = bridge.getClass().getMethod("viewDetails", String.class, String.class, String.class, String.class);
        view.setAccessible(true);
        // The detail intent below must carry 7 as the record id and 1 as the detail user id.
        view.invoke(bridge, "7", "1", "1", "");
        Intent gf = waitForStart(RedPacketDetailGFActivity.class);
        assertEquals("1", gf.getStringExtra("redPacketDetailUserId"));
        assertEquals("7", gf.getStringExtra("redPacketDetailUserRecordId"));
    }

    @Test
    public void newerVersionOffersUpdateWhichDownloads() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The real service's binder is registered so that the app's bindService reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        enterMain();
        // The update dialog appears by itself once MainActivity is entered.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.dlg_update_desc) != null);
        Dialog update = dialog();
        assertTrue(((TextView) update.findViewById(R.id.dlg_update_desc)).getText().toString().contains("修复已知问题"));
        click(update, R.id.dlg_tv_down);
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), app.getPackageName() + ".apk");
        File served = new File("stubs/server/files/ledian-update.apk");
        // The download counts as done when the saved apk is as long as the served file.
        waitFor(() -> apk.length() == served.length());
    }
}
