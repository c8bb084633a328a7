/*
 * Tests of the settings screens reached from the mine tab. They cover the help and agreement web
 * pages, the version check that leads to an APK download and an install intent, clearing the
 * cache, logging out after a confirmation, and sending feedback. openSettings logs in and opens
 * settings. nextDialog waits for a showing dialog that contains a given view, because another
 * dialog may be the latest one first.
 */
package com.belsavan.ledian.minetab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.DownloadService;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.activity.AppSettingActivity;
import com.belsavan.ledian.ui.activity.FeadBackActivity;
import com.belsavan.ledian.ui.activity.LedianAgreementActivity;
import com.belsavan.ledian.ui.activity.LedianHelpActivity;
import com.belsavan.ledian.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help and agreement pages, version check and download, cache, log out, feedback. */
public class SettingsTest extends MineTabTestBase {

    /**
     * Each call logs in a new user before opening settings.
     */
    private AppSettingActivity openSettings() {
        loginToMineTab();
        return open(main, R.id.ll_mine_app_setting, AppSettingActivity.class);
    }

    /** The dialog that shows the view of this id, once it shows (a loading dialog may come first). */
    private static Dialog nextDialog(int id) {
        // Polls the latest dialog. The view-id check tells the wanted dialog apart from a loading
        // dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void helpAndAgreementPagesLoadTheirAddresses() {
        loginToMineTab();
        // Help opens from the mine tab itself, while the agreement opens from inside settings.
        LedianHelpActivity help = open(main, R.id.ll_mine_ledian_help, LedianHelpActivity.class);
        assertEquals("https://web.example/h5/#/help",
                shadowOf((WebView) help.findViewById(R.id.wv_ledian_help)).getLastLoadedUrl());
        AppSettingActivity settings = open(main, R.id.ll_mine_app_setting, AppSettingActivity.class);
        LedianAgreementActivity term = open(settings, R.id.ll_help, LedianAgreementActivity.class);
        assertEquals("https://web.example/h5/#/term",
                shadowOf((WebView) term.findViewById(R.id.wv_ledian_agreement)).getLastLoadedUrl());
    }

    @Test
    public void newVersionIsOfferedAndDownloadedForInstalling() throws Exception {
        // Robolectric binds no service by itself: hand the activities the real download service.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The service is created before settings opens. Any bind to DownloadService's component
        // then receives this real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
        AppSettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_checkversion).performClick();
        // The version check shows the update dialog with its release notes.
        Dialog update = nextDialog(R.id.dlg_update_desc);
        assertTrue(((TextView) update.findViewById(R.id.dlg_update_desc)).getText().toString()
                .contains("优化红包地图的加载速度"));

        update.findViewById(R.id.dlg_tv_down).performClick();
        // The one-element array lets the lambda keep the intent it found. Started intents are
        // polled until one is an ACTION_VIEW, skipping any others.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The install intent carries the APK MIME type. Its content URI is read through the
        // resolver and compared byte for byte with the local APK file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream apk = app.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/ledian-update.apk")), apk.readAllBytes());
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsItsNewSize() throws Exception {
        // A 2048-byte file makes the cache size read in KB before clearing.
        Files.write(new File(app.getCacheDir(), "page.cache").toPath(), new byte[2048]);
        AppSettingActivity settings = openSettings();
        assertTrue(text(settings, R.id.tv_cache_size).endsWith("KB"));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("√ 清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size reads "0B" and the cache directory holds no files.
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void logOutAfterConfirmingForgetsTheUserAndShowsTheWelcomeScreen() {
        AppSettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_logout).performClick();
        // Confirms the logout in the confirmation dialog.
        nextDialog(R.id.dlg_cancel_order_ok).findViewById(R.id.dlg_cancel_order_ok).performClick();
        waitForStart(WelcomeActivity.class);
        // The settings screen finishes once the welcome screen starts.
        assertTrue(settings.isFinishing());
        MyApp.user = null;
        assertNull(MyApp.getSavedUser());
    }

    @Test
    public void feedbackScreenTakesTextAndAnswersTheCommit() {
        FeadBackActivity feedback = open(openSettings(), R.id.ll_feedback, FeadBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("地图加载慢");
        // The commit's answer is checked through the toast text it shows.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("提交意见反馈", ShadowToast.getTextOfLatestToast());
    }
}
