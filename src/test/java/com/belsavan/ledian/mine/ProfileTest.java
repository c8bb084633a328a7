/*
 * Each test logs in a fresh user through openMine, optionally seeding the server first. It then
 * works the mine tab or the profile screen and checks both the views and the stored profile that
 * ServerState returns. In that profile, index 0 holds the mobile, indices 1 and 2 the account and
 * real name, and index 3 the head picture URL. The avatar test registers MediaStoreWith so the
 * picker finds one red photo, runs the picker activity itself, and relays its result by hand. The
 * phone tests read the issued code from the server's store, and mobileOf gives each user id its
 * own number.
 */
package com.belsavan.ledian.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.ui.activity.UserInfoActivity;
import com.belsavan.ledian.ui.activity.WelcomeActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

/** The mine tab's profile, avatar, nickname, mobile, Alipay account and QQ row. */
public class ProfileTest extends MineTestBase {

    @Test
    public void mineTabShowsProfileWalletAndCoins() {
        openMine(() -> ServerState.grab(server, user.getDiandiToken(), "12.34", "56.5"));

        // A new user's nickname is the fixed prefix followed by the user id.
        assertEquals("微信用户" + user.getUserId(), text(mine, R.id.tv_mine_nickname));
        assertEquals("¥\t12.34", text(mine, R.id.tv_mine_ledian_money));
        assertEquals("56.5", text(mine, R.id.tv_mine_ledian_coin));
    }

    @Test
    public void avatarPickedCroppedAndUploadedBecomesHeadPic() throws Exception {
        openMine(null);
        File photo = new File(app.getFilesDir(), "photo.png");
        // A 1200 by 800 PNG, so the uploaded size shows whether it was reshaped.
        Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // From here on, MediaStore queries reach this provider, so the picker's grid lists only
        // this photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWith(photo));

        click(mine, R.id.frg_mine_user_head_clv);
        ShadowActivity main = shadowOf(mainController.get());
        // The click starts the picker for a result; its intent is used both to build the picker
        // and to route the result back.
        Intent request = main.getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // Clicking the first grid item picks the only photo, and the picker sets the result that
        // the next line relays.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        main.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The head URL stays empty until the server has stored the upload.
        waitFor(() -> !ServerState.profile(server, user.getDiandiToken())[3].isEmpty());
        String url = ServerState.profile(server, user.getDiandiToken())[3];
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the size without loading pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ServerState.uploaded(server, url).getPath(), size);
        // The 1200 by 800 photo is stored as 720 by 720.
        assertEquals("720x720", size.outWidth + "x" + size.outHeight);
        ImageView avatar = mine.findViewById(R.id.frg_mine_user_head_clv);
        // A GlideDrawable in the head view shows that Glide finished loading the new picture.
        waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void nicknameChangedOnProfileScreenShowsOnMineTab() {
        openMine(null);
        UserInfoActivity info = profileScreen();
        click(info, R.id.ll_mine_nickname);
        // The surrounding spaces are trimmed: the shown nickname is "小红" without them.
        click(fill(dialog(), R.id.dlg_input_str, "  小红  "), R.id.dlg_input_ok);
        waitFor(() -> "小红".equals(text(info, R.id.tv_mine_nickname)));

        info.finish();
        // Finishing the profile screen and restarting MainActivity reloads the tab with the new
        // name.
        backToMine();
        waitFor(() -> "小红".equals(text(mine, R.id.tv_mine_nickname)));
    }

    @Test
    public void mobileBindsWithTheTextedCode() {
        openMine(null);
        String mobile = mobileOf(user.getUserId());
        UserInfoActivity info = profileScreen();
        assertEquals("绑定手机号", text(info, R.id.tv_user_phone));
        click(info, R.id.ll_user_phone);
        Dialog d = fill(dialog(), R.id.dlg_input_phone, mobile);
        click(d, R.id.dlg_send_msg);
        ShadowLooper.idleMainLooper();
        // Right after sending, the button counts down from a value in the fifties.
        assertTrue(text(d, R.id.dlg_send_msg).matches("5\\d秒后可重发"));
        // The test reads the issued code from the server's store once it exists.
        waitFor(() -> server.getStore().smsCode(mobile) != null);
        click(fill(d, R.id.dlg_input_msg, server.getStore().smsCode(mobile)), R.id.dlg_input_ok);

        waitFor(() -> mobile.equals(text(info, R.id.tv_user_phone)));
        assertEquals(mobile, ServerState.profile(server, user.getDiandiToken())[0]);
    }

    @Test
    public void bindDialogRefusesMissingNumberOrCodeAndAWrongCode() {
        openMine(null);
        String mobile = mobileOf(user.getUserId());
        UserInfoActivity info = profileScreen();
        assertEquals("绑定手机号", text(info, R.id.tv_user_phone));
        click(info, R.id.ll_user_phone);
        Dialog d = dialog();
        click(d, R.id.dlg_send_msg);
        // Sending with an empty phone field is refused with a toast.
        assertEquals("请输入正确用户手机号码", ShadowToast.getTextOfLatestToast());
        click(fill(d, R.id.dlg_input_phone, mobile), R.id.dlg_send_msg);
        waitFor(() -> server.getStore().smsCode(mobile) != null);
        // Advancing the main looper by 60 seconds ends the countdown and restores the button
        // label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(d, R.id.dlg_send_msg));
        click(d, R.id.dlg_input_ok);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        // Chooses a code sure to differ from the issued one: 000000, or 111111 when 000000 was
        // issued.
        String wrong = server.getStore().smsCode(mobile).equals("000000") ? "111111" : "000000";
        click(fill(d, R.id.dlg_input_msg, wrong), R.id.dlg_input_ok);
        waitForToast("× 验证码错误");
        assertEquals("绑定手机号", text(info, R.id.tv_user_phone));
        // A wrong code leaves the stored mobile empty.
        assertEquals("", ServerState.profile(server, user.getDiandiToken())[0]);
    }

    @Test
    public void codeRequestAfterTheSessionEndedReturnsToWelcome() {
        user = login();
        // Opens the profile screen directly, without going through the mine tab.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> !text(info, R.id.tv_user_phone).isEmpty());
        click(info, R.id.ll_user_phone);
        // With a token the server never issued, the code request fails for the session, and the
        // app returns to WelcomeActivity.
        user.setDiandiToken("token-the-server-never-gave");
        click(fill(dialog(), R.id.dlg_input_phone, mobileOf(user.getUserId())), R.id.dlg_send_msg);
        waitForStart(WelcomeActivity.class);
    }

    @Test
    public void alipayAccountAndRealNameBind() {
        openMine(null);
        bindAlipay("pay" + user.getUserId() + "@example.com", "王小明");
        assertEquals("pay" + user.getUserId() + "@example.com 王小明",
                ServerState.profile(server, user.getDiandiToken())[1] + " " + ServerState.profile(server, user.getDiandiToken())[2]);
    }

    @Test
    public void qqRowOpensTheGroupLinkOrSaysQqIsMissing() {
        openMine(null);
        click(mine, R.id.ll_mine_ledian_qq);
        Intent qq = nextStarted();
        // The intent's data is the URL-encoded group link, with the group key at the end.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + "ledianqqgroupkey0001", qq.getDataString());

        // With checkActivities(true), starting an activity that nothing resolves throws, so the
        // same click now shows the missing-QQ toast.
        shadowOf(app).checkActivities(true);
        click(mine, R.id.ll_mine_ledian_qq);
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
    }

    private static String mobileOf(long userId) {
        // "139" followed by the id padded to eight digits; for example, id 42 gives 13900000042.
        return String.format("139%08d", userId);
    }

    /** The device's MediaStore holding one picture. */
    static class MediaStoreWith extends ContentProvider {
        private final File photo;

        MediaStoreWith(File photo) {
            this.photo = photo;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row holding only the photo path, so the projection must have exactly one
            // column, otherwise addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photo.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The provider is read-only here: it has no type, inserts nothing, and deletes or updates
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
