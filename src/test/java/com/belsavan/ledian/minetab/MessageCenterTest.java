/*
 * Tests of the message center. loginWithFriends logs in and has a number of friends sign up
 * through the user's invite link, and the server writes one message per friend. The tests then
 * check the list, the detail screen, clearing all messages, paging on scroll, and the home
 * screen's notice line, which opens the seeded notices instead.
 */
package com.belsavan.ledian.minetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.activity.MessageCenterActivity;
import com.belsavan.ledian.ui.activity.MessageDetailActivity;

import org.junit.Test;

import server.ServerState;

/** Messages and notices. */
public class MessageCenterTest extends MineTabTestBase {

    /** Friends sign up by the user's link: the server writes the user one message for each. */
    private String loginWithFriends(int friends) throws Exception {
        String token = loginToMineTab();
        // The link is built straight from the saved user id, in the same form scanQr reads from
        // the QR code, so no invite screen needs opening.
        String link = server.getBaseUrl() + "invite?inviter=" + MyApp.getSavedUser().getUserId();
        for (int i = 0; i < friends; i++) {
            // Each code combines the index and the token, so every call signs up a different new
            // friend.
            InviteTest.friendOpens(link, "wx-" + i + "-" + token);
        }
        return token;
    }

    /**
     * Reads from laid-out child views, so only rows currently on screen can be addressed.
     */
    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void messagesFromServerEventsOpenInDetailAndClearAway() throws Exception {
        String token = loginWithFriends(2);
        MessageCenterActivity center = open(main, R.id.ll_mine_message_center, MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.smrv_message_list);
        // Two friends give two messages.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("新徒弟加入", rowTitle(list, 0));

        // Tapping the second row opens that message's detail.
        MessageDetailActivity detail = open(list.getChildAt(1), MessageDetailActivity.class);
        assertEquals("新徒弟加入", text(detail, R.id.tv_ledian_instructions_title));
        assertTrue(text(detail, R.id.tv_ledian_instructions_content).contains("通过你的邀请加入"));

        // The title's right button clears everything. Afterwards the empty-state view shows, the
        // adapter holds nothing, and the server's count is zero.
        center.findViewById(R.id.base_title_right).performClick();
        waitFor(() -> center.findViewById(R.id.common_layout_no_datas_rootview).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ServerState.messageCount(server, token));
    }

    @Test
    public void messagesComeInPagesAsTheListIsScrolledToItsEnd() throws Exception {
        // Twelve messages: the first page shows ten.
        loginWithFriends(12);
        MessageCenterActivity center = open(main, R.id.ll_mine_message_center, MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.smrv_message_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // a pull to refresh while the next page is on its way: the late page is not added to the fresh list
        list.scrollBy(0, 100000);
        // The scroll has started loading page two. Calling onRefresh directly before that page
        // arrives must leave the fresh list at ten rows.
        center.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The sleep and the looper idle let any late page reply be delivered before the count is
        // checked again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
        // A scroll with no refresh in between loads page two normally: 10 + 2 = 12.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void homeNoticeLineOpensTheNoticesFromTheSeed() {
        loginToMineTab();
        // Switches to the home tab, whose notice line opens the message center with the seeded
        // notices.
        main.findViewById(R.id.navigation_home).performClick();
        MessageCenterActivity center = open(main, R.id.tv_report_news, MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.smrv_message_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("邀请好友扩大收红包范围", rowTitle(list, 0));
        // The second row's detail shows that notice's own title and creator.
        MessageDetailActivity detail = open(list.getChildAt(1), MessageDetailActivity.class);
        assertEquals("乐点上线啦", text(detail, R.id.tv_ledian_instructions_title));
        assertEquals("乐点运营", text(detail, R.id.tv_ledian_instructions_creator));
    }
}
