/*
 * Drives the red packet tab of the main screen under Robolectric and checks the results both on
 * screen and in the test server's state, which ServerState reads and sets directly. publish is the
 * shared path: fill writes the form, an optional password goes in through the number dialog, and
 * an optional picture comes in through pick. It then sends, confirms in the dialog that
 * confirmation waits for, and waits for the payment toast. Tests that open a packet call openHome
 * again and then openFromMap. Each click is followed by a looper idle or a waitFor poll, because
 * replies and dialogs arrive asynchronously.
 */
package com.belsavan.ledian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.RedPakcet;
import com.belsavan.ledian.ui.activity.MyImagePreviewSaveDelActivity;
import com.belsavan.ledian.ui.activity.RedPacketDetailUserActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;

import server.ServerState;

/** Publishing a packet and what others then do with it: open with a password, read the personal detail,
 *  comment and reply, save its picture. */
public class PublishTest extends HomeTestBase {

    /**
     * Writes all four form fields at once; an empty string clears a field, which the validation
     * test uses to reach each message in turn.
     */
    private void fill(String total, String count, String title, String text) {
        ((EditText) main.findViewById(R.id.redPacket_input_total_price)).setText(total);
        ((EditText) main.findViewById(R.id.redPacket_input_redPacket_qty)).setText(count);
        ((EditText) main.findViewById(R.id.redPacket_input_title)).setText(title);
        ((EditText) main.findViewById(R.id.redPacket_input_context)).setText(text);
    }

    /**
     * Idling the main looper lets the click's checks run and post their toast before toast() is
     * read.
     */
    private String send() {
        main.findViewById(R.id.btn_redPacket_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return toast();
    }

    /** The red packet tab: fills the form, sends, confirms; returns the id of the new packet. */
    private String publish(String total, String count, String password, String picture) throws Exception {
        // Idling after the tab switch lets the tab lay out before its form fields are looked up.
        main.findViewById(R.id.navigation_redPacket).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fill(total, count, "title-" + count, "message-" + total);
        // The switch turns the password on, the password row opens a number dialog, and its OK
        // button accepts the typed value.
        if (password != null) {
            main.findViewById(R.id.switch_redPacket_ispwd).performClick();
            main.findViewById(R.id.tv_redPacket_pwd).performClick();
            type(R.id.ed_input_number, password);
            click(dialog(), R.id.dlg_input_ok);
        }
        if (picture != null) {
            pick(picture);
        }
        // Read before sending, so that a refused payment returns an id that already existed rather
        // than a new one.
        String before = lastPacketId();
        send();
        click(confirmation(), R.id.dlg_ok_tv);
        // Either outcome ends the wait: a toast ending in the success text or in the
        // "insufficient" text; the null check covers the time before any toast.
        waitFor(() -> toast() != null && (toast().endsWith("支付成功") || toast().endsWith("不足")));
        // Only after a success is the newest id the new packet; for example, a wallet of 5 paying
        // 2 yields the new id, while an empty wallet yields the id from before.
        return toast().endsWith("支付成功") ? lastPacketId() : before;
    }

    /** The picture grid's first cell: the picker hands back one new picture. */
    private void pick(String picture) throws Exception {
        RecyclerView grid = main.findViewById(R.id.redPacket_recyclerView_pictures);
        grid.getChildAt(0).performClick();
        Intent pick = waitForStart(ImageGridActivity.class);
        // Writes a real 60 by 40 JPEG to the cache directory, so uploading and later saving have a
        // non-empty file.
        File jpg = new File(app.getCacheDir(), picture);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = jpg.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands the picker's result back against the request intent it was started with, as though
        // one item had been chosen.
        shadowOf(main).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Waits for the send confirmation and returns its dialog. */
    private Dialog confirmation() {
        // The upload's loading dialog, which has no title view, comes first when there are pictures.
        waitFor(() -> {
            // dialog() is null before any dialog shows, and findViewById returns null for a dialog
            // without the title view, so both are checked.
            TextView title = dialog() == null ? null : dialog().findViewById(R.id.dlg_title);
            return title != null && "发红包确认".equals(title.getText().toString());
        });
        return dialog();
    }

    private String lastPacketId() throws ReflectiveOperationException {
        return ServerState.lastPacketId(server);
    }

    /**
     * Refreshes until the list holds the id, then taps the marker whose object is the very
     * instance packets() now holds for that id.
     */
    private RedPakcet openFromMap(String id) {
        RedPakcet p = find(refreshUntil(l -> find(l, id) != null), id);
        tapMarker(o -> o == find(packets(), id));
        return p;
    }

    @Test
    public void formChecksShowTheirMessagesAndShortWalletIsRefused() throws Exception {
        enterMain();
        main.findViewById(R.id.navigation_redPacket).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With every field empty, the total is the first check that fails.
        assertTrue(send().endsWith("红包总金额不能为空"));
        fill(".", "", "", "");
        assertEquals("0.0元", ((TextView) main.findViewById(R.id.tv_service_cast)).getText().toString());
        // Each fill fixes the previous complaint and exposes the next: 0.5 is below the 1 minimum,
        // then the count is empty, then 0 is below 1, then a one-space title counts as empty, then
        // the text is missing.
        fill("0.5", "", "", "");
        assertTrue(send().endsWith("红包总金额不能小于1元"));
        fill("10", "", "", "");
        assertTrue(send().endsWith("红包总个数不能为空"));
        fill("10", "0", "", "");
        assertTrue(send().endsWith("红包总个数不能小于1"));
        fill("10", "3", " ", "");
        assertTrue(send().endsWith("红包标题不能为空"));
        fill("10", "3", "t", "");
        assertTrue(send().endsWith("红包文字内容不能为空"));
        fill("10", "3", "t", "m");
        // All fields are valid but there is no location yet; locate() supplies one before the next
        // send.
        assertTrue(send().endsWith("未读取到您的位置信息,请稍后重试"));
        locate();
        send();
        main.findViewById(R.id.switch_redPacket_ispwd).performClick();
        // With the password switch on and no password entered, sending is refused.
        assertTrue(send().endsWith("红包密码丢失，请重新输入"));
        // Closes the dialog shown last and switches the password off again, so the next send
        // reaches confirmation.
        click(dialog(), R.id.dlg_input_return);
        main.findViewById(R.id.switch_redPacket_ispwd).performClick();
        send();
        click(dialog(), R.id.dlg_ok_tv);
        waitFor(() -> toast().endsWith("钱包余额不足"));
        // Confirming with an empty wallet is refused, and the server's cash stays at 0.00.
        assertEquals("0.00", ServerState.cash(server, token()));
    }

    @Test
    public void walletPaysAndPublishesAPacketOthersReadCommentAndSave() throws Exception {
        openHome();
        String sender = token();
        ServerState.give(server, sender, "5", "0");
        String id = publish("2", "2", null, "pic.jpg");
        // Paying a total of 2 out of 5 leaves 3.00, so the wallet was charged exactly the total.
        assertEquals("3.00", ServerState.cash(server, sender));
        waitFor(() -> main.findViewById(R.id.iv1).isSelected());

        openHome();
        openFromMap(id);
        // Without a password, the marker's dialog has a head image and an open button instead of a
        // number input.
        assertNotNull(dialog().findViewById(R.id.cv_head_image));
        click(dialog(), R.id.tv_open_redpacket);
        RedPacketDetailUserActivity detail = follow(RedPacketDetailUserActivity.class);
        waitFor(() -> !text(detail, R.id.redPacket_title).isEmpty());
        assertEquals("title-2", text(detail, R.id.redPacket_title));
        assertEquals("message-2", text(detail, R.id.red_packet_context));
        // The amount shown on the detail screen must equal the reader's cash on the server.
        assertEquals(ServerState.cash(server, token()), text(detail, R.id.red_packet_amount));

        detail.findViewById(R.id.tv_add_comment).performClick();
        type(R.id.dialog_comment_et, "恭喜发财");
        click(dialog(), R.id.dialog_comment_bt);
        ExpandableListView comments = detail.findViewById(R.id.red_packet_detail_lv_comment);
        // The first comment becomes the only group; clicking that group reopens the comment
        // dialog, and the reply must become its single child.
        waitFor(() -> comments.getExpandableListAdapter() != null && comments.getExpandableListAdapter().getGroupCount() == 1);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        type(R.id.dialog_comment_et, "谢谢");
        click(dialog(), R.id.dialog_comment_bt);
        waitFor(() -> comments.getExpandableListAdapter().getChildrenCount(0) == 1);

        detail.findViewById(R.id.iv_ad0).performClick();
        MyImagePreviewSaveDelActivity preview = follow(MyImagePreviewSaveDelActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // Tapping the page twice leads to the save; the toast carries the saved path after the
        // success text, which is cut off to get the file.
        pager.getChildAt(0).performClick();
        pager.getChildAt(0).performClick();
        String saved = toast().substring(toast().indexOf("当前图片保存成功！") + "当前图片保存成功！".length());
        assertTrue(saved.endsWith(".jpg") && new File(saved).length() > 0);
    }

    @Test
    public void picturesRemovedAfterACancelledSendAreNotSaved() throws Exception {
        openHome();
        ServerState.give(server, token(), "2", "0");
        main.findViewById(R.id.navigation_redPacket).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fill("2", "1", "t", "m");
        pick("removed.jpg");
        send();
        // Cancelling the confirmation leaves the picked picture in the grid.
        click(confirmation(), R.id.dlg_cancel_tv);
        ((RecyclerView) main.findViewById(R.id.redPacket_recyclerView_pictures)).getChildAt(0).performClick();
        // The first cell now opens the preview-and-delete screen, and answering it with an empty
        // list removes the picture.
        shadowOf(main).receiveResult(waitForStart(ImagePreviewDelActivity.class), ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<ImageItem>()));
        send();
        click(confirmation(), R.id.dlg_ok_tv);
        waitFor(() -> toast() != null && toast().endsWith("支付成功"));
        // After payment, the server lists no pictures for the new packet.
        assertTrue(ServerState.pictures(server, lastPacketId()).isEmpty());
    }

    @Test
    public void passwordPacketNeedsItsPasswordWhileYoung() throws Exception {
        openHome();
        ServerState.give(server, token(), "3", "0");
        String id = publish("3", "3", "1234", null);

        openHome();
        openFromMap(id);
        // A wrong code is refused with a toast, and the packet has to be opened from the map
        // again.
        type(R.id.ed_input_number, "9999");
        waitFor(() -> toast() != null && toast().endsWith("红包口令错误"));
        openFromMap(id);
        type(R.id.ed_input_number, "1234");
        waitForStart(RedPacketDetailUserActivity.class);

        // Ageing the packet by 6 on the server makes it open with the plain open button, with no
        // password input.
        ServerState.age(server, id, 6);
        openHome();
        openFromMap(id);
        click(dialog(), R.id.tv_open_redpacket);
        waitForStart(RedPacketDetailUserActivity.class);
    }

    @Test
    public void alipayStoresAnUnpaidPacketAndShowsTheFailure() throws Exception {
        openHome();
        main.findViewById(R.id.navigation_redPacket).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.redPacket_pay_type_alipay).performClick();
        String before = lastPacketId();
        fill("5", "1", "t", "m");
        send();
        click(dialog(), R.id.dlg_ok_tv);
        // The failure toast appears and the wallet stays at 0.00, yet the newest id grows, so an
        // unpaid packet was stored.
        waitFor(() -> toast() != null && toast().contains("支付失败"));
        assertEquals("0.00", ServerState.cash(server, token()));
        assertTrue(Integer.parseInt(lastPacketId()) > Integer.parseInt(before));
        main.findViewById(R.id.navigation_home).performClick();
        // The home list, refreshed until it holds any packet, does not contain the unpaid one.
        assertNull(find(refreshUntil(l -> !l.isEmpty()), lastPacketId()));
    }
}
