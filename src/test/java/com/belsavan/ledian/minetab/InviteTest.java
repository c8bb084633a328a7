/*
 * Tests of inviting friends. scanQr decodes the invite screen's QR bitmap with ZXing to recover
 * the invite link. friendOpens fetches that link over real HTTP with a WeChat code appended and
 * parses the JSON reply. Both helpers are static, so MessageCenterTest reuses friendOpens to
 * create friends. The tests check the invite screen's figures, saving and sharing the code,
 * apprentices gained through the link, and the leaderboard page URL.
 */
package com.belsavan.ledian.minetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.R;
import com.belsavan.ledian.ui.activity.ShareFriendActivity;
import com.belsavan.ledian.ui.activity.StudentListActivity;
import com.belsavan.ledian.ui.activity.StudentListTopTenActivity;
import com.belsavan.ledian.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import server.ServerState;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Apprentices, leaderboard, invite friends. */
public class InviteTest extends MineTabTestBase {

    /** The link in the invite screen's QR code, read as a friend's camera reads it. */
    static String scanQr(ShareFriendActivity share) throws Exception {
        // The code image is set after the screen opens, so the helper waits until the ImageView
        // holds a bitmap before reading it.
        ImageView qr = share.findViewById(R.id.iv_scan_code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the whole bitmap as ARGB ints, row by row with a stride of one width, into the
        // array RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white for the reader. QRCodeReader throws
        // if it finds no code, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** A friend opens the link in WeChat, which adds his authorisation code; the server's reply. */
    static JSONObject friendOpens(String link, String wechatCode) throws Exception {
        // The link already carries a query string (invite?inviter=...), so the code is appended
        // with "&". try-with-resources closes the stream even if parsing fails.
        try (InputStream in = new URL(link + "&code=" + wechatCode).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void inviteScreenShowsMyLinkAsQrSavesItAndSharesItToWeChat() throws Exception {
        loginToMineTab();
        ShareFriendActivity share = open(main, R.id.ll_mine_share_friend, ShareFriendActivity.class);
        String link = scanQr(share);
        // The link is passed as the assertion message, so a wrong link shows up in the failure.
        assertTrue(link, link.startsWith(server.getBaseUrl() + "invite?inviter="));
        assertEquals("500.0米", text(share, R.id.tv_my_area));
        assertEquals("0.0元", text(share, R.id.tv_student_income));

        // The save toast is the success text followed by the saved file's path. The test strips
        // the prefix and checks that the file at that path is not empty.
        share.findViewById(R.id.ll_save_qcode).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("√ 分享二维码保存成功！")
                && new File(saved.substring("√ 分享二维码保存成功！".length())).length() > 0);

        share.findViewById(R.id.ll_wechart_circle).performClick();
        // The share tap starts WXEntryActivity. It is built here from the intent the app sent, so
        // its result handling runs and shows the toast.
        Robolectric.buildActivity(WXEntryActivity.class, waitForStart(WXEntryActivity.class)).setup();
        waitForToast("√ 分享成功");
    }

    @Test
    public void friendWhoSignsUpByMyLinkIsMyApprenticeWithTheCoinsHeEarnsMe() throws Exception {
        String token = loginToMineTab();
        String link = scanQr(open(main, R.id.ll_mine_share_friend, ShareFriendActivity.class));
        // The WeChat code is derived from the token, so each test's friend is new. A reply code of
        // "0" means the sign-up succeeded.
        JSONObject friend = friendOpens(link, "wx-friend-of-" + token);
        assertEquals("0", friend.getString("code"));
        // The friend then opens a packet with the same WeChat code, which earns the inviter
        // apprentice coins.
        ServerState.friendOpensPacket(server, "wx-friend-of-" + token, "1");

        StudentListActivity students = open(main, R.id.ll_mine_my_students, StudentListActivity.class);
        JSONObject gains = ServerState.apprenticeCoins(server, token);
        // The screen's totals are compared with the server's own figures rather than fixed
        // numbers.
        waitFor(() -> gains.getString("ccumulativeCoin").equals(text(students, R.id.tv_home_total_coin)));
        assertEquals(gains.getString("todayCoin"), text(students, R.id.tv_home_today_coin));
        waitFor(() -> "(1人)".equals(text(students, R.id.person_num)));
        RecyclerView list = students.findViewById(R.id.smrv_student_list);
        waitFor(() -> list.getChildCount() == 1);
        // The row's title must be the username the server gave the friend in its sign-up reply.
        assertEquals(friend.getJSONObject("datas").getString("username"),
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void leaderboardLoadsWithMyToken() {
        String token = loginToMineTab();
        StudentListActivity students = open(main, R.id.ll_mine_my_students, StudentListActivity.class);
        StudentListTopTenActivity top = open(students, R.id.base_title_right, StudentListTopTenActivity.class);
        // The leaderboard is an H5 page loaded with the user's token as a query parameter.
        assertEquals("https://gateway.example/h5/#/top?diandiToken=" + token,
                shadowOf((WebView) top.findViewById(R.id.wv_student_list_topten)).getLastLoadedUrl());
    }
}
