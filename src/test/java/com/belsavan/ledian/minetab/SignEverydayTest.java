/*
 * Tests of the daily sign-in challenge, whose H5 page talks to the activity through a JavaScript
 * interface named "taskCentre". Robolectric runs no JavaScript, so page() finds the registered
 * interface object and invokes its methods by reflection on a HandlerThread named JavaBridge, as a
 * real WebView would. openChallenge must come first: it logs in, seeds wallet cash and reward
 * gold, opens the activity and starts the thread. assertMoney polls the server's cash, stake and
 * reward.
 */
package com.belsavan.ledian.minetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.ui.activity.SignEverydayActivity;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import server.ServerState;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in challenge, its H5 page played by calls on the JavaScript bridge the activity registers. */
public class SignEverydayTest extends MineTabTestBase {

    private String token;
    private SignEverydayActivity sign;
    /**
     * Every test gets its own instance of this thread. It is started in openChallenge and quit
     * after each test.
     */
    private final HandlerThread javaBridge = new HandlerThread("JavaBridge");

    private void openChallenge(String cash, String reward) {
        token = loginToMineTab();
        ServerState.give(server, token, cash, reward);
        sign = open(main, R.id.imageView_singe_day, SignEverydayActivity.class);
        javaBridge.start();
    }

    @After
    public void stopJavaBridge() {
        javaBridge.quitSafely();
    }

    /** Calls window.taskCentre.method(args) as the page does: on the WebView's JavaBridge thread. */
    private void page(String method, String... args) throws Exception {
        // Fetches the object the activity registered under the name the page uses.
        Object bridge = shadowOf((WebView) sign.findViewById(R.id.wv_sign_everyday)).getJavascriptInterface("taskCentre");
        // Every bridge method takes strings, so the argument count alone picks the method
        // signature.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // A real WebView exposes only methods annotated with JavascriptInterface, so an
        // unannotated method would be unreachable from the page.
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        // setAccessible lets invoke reach a public method declared in a non-public class.
        m.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        Exception[] failure = new Exception[1];
        // The call runs on the bridge thread, not the main one. An exception raised there is kept
        // and rethrown here after the latch, wrapped by invoke in InvocationTargetException.
        new Handler(javaBridge.getLooper()).post(() -> {
            try {
                m.invoke(bridge, (Object[]) args);
            } catch (Exception e) {
                failure[0] = e;
            }
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Picks wallet or Alipay in the pay-type dialog that the page's paymentType call opened. */
    private void pay(int choice) {
        // The dialog is the one the page's paymentType call opened, polled until it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(dialog::isShowing);
        dialog.findViewById(choice).performClick();
    }

    /** Waits until the server holds this wallet cash, stake and reward gold for the user. */
    private void assertMoney(String cash, String stake, String reward) {
        waitFor(() -> {
            // The money array holds cash, stake and reward in that order. compareTo ignores scale,
            // so "0" matches 0.00.
            BigDecimal[] held = ServerState.money(server, token);
            return held[0].compareTo(new BigDecimal(cash)) == 0 && held[1].compareTo(new BigDecimal(stake)) == 0
                    && held[2].compareTo(new BigDecimal(reward)) == 0;
        });
    }

    @Test
    public void signInIconOpensTheChallengeWhereTheStakeIsPaidAndTakenOut() throws Exception {
        openChallenge("100", "0");
        WebView web = sign.findViewById(R.id.wv_sign_everyday);
        assertEquals("https://gateway.example/h5/#/checkIndex?diandiToken=" + token, shadowOf(web).getLastLoadedUrl());
        // Simulates the page reporting its title. The right button is visible only after a frame
        // lays it out.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "签到钱包");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame lays the shown button out
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_title_right).getVisibility());
        page("showRightBtn", "no");
        waitFor(() -> sign.findViewById(R.id.tv_title_right).getVisibility() == View.GONE);

        // With 100 cash, this first payment from the wallet moves all of it into the stake: 0,
        // 100, 0.
        page("paymentType", "2", "first");
        pay(R.id.ll_paytype_qianbao);
        waitForToast("√ 支付成功");
        assertMoney("0", "100", "0");

        // Taking 10 out of the challenge gives cash 0 + 10 = 10 and stake 100 - 10 = 90.
        page("getMoney", "10", "challenge");
        waitForToast("√ 挑战金转出，申请成功");
        assertMoney("10", "90", "0");
    }

    @Test
    public void moneyMovesOnlyAsFarAsTheUserHasIt() throws Exception {
        openChallenge("50", "30");
        // The same first payment is refused with only 50 cash, and nothing moves.
        page("paymentType", "2", "first");
        pay(R.id.ll_paytype_qianbao);
        waitForToast("× 钱包余额不足");
        assertMoney("50", "0", "30");

        // This payment from the wallet moves 10: cash 50 to 40, stake 0 to 10. The Alipay payment
        // that follows fails and moves nothing.
        page("paymentType", "1", "first");
        pay(R.id.ll_paytype_qianbao);
        waitForToast("√ 支付成功");
        page("paymentType", "3", "second");
        pay(R.id.ll_paytype_alipay);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败,"));
        assertMoney("40", "10", "30");

        // 20 exceeds the stake of 10 and is refused. Taking 12.5 of reward gives cash 40 + 12.5 =
        // 52.5 and reward 30 - 12.5 = 17.5.
        page("getMoney", "20", "challenge");
        waitForToast("× 挑战金不足");
        page("getMoney", "12.5", "reward");
        waitForToast("√ 奖励金转出，申请成功");
        assertMoney("52.5", "10", "17.5");
        // "continue" moves the whole remaining reward of 17.5 into the stake, not the 10 passed:
        // 10 + 17.5 = 27.5, reward 0.
        page("getMoney", "10", "continue");
        waitForToast("√ 挑战金续存，提交成功");
        assertMoney("52.5", "27.5", "0");
    }
}
