/*
 * Checks the app's start under Robolectric. The launcher intent names WelcomeActivity, which shows
 * three ad pages, the WeChat button and an agreement link. With a stored user and the isusedapp
 * flag, welcome forwards to MainActivity, whose tabs swap one visible fragment through taps, Back
 * and a recreate. Every activity under ui.activity must inflate some content. The tests share
 * login(), app, nextStarted() and waitFor() from AppTestBase, and MyApp's static user and shared
 * store.
 */
package com.belsavan.ledian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.activity.LedianAgreementActivity;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.fragment.HomeFragment;
import com.belsavan.ledian.ui.fragment.MineFragment;
import com.belsavan.ledian.ui.fragment.RedPacketFragment;
import com.belsavan.ledian.ui.activity.WelcomeActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher's welcome screen, the stored user's way straight in, the tabs, every screen opening. */
public class StartTest extends AppTestBase {

    /**
     * This is the manifest's launch intent; the first test checks that it names WelcomeActivity,
     * and the second starts welcome with it.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void welcomeShowsPagesLoginAndAgreement() {
        assertEquals(WelcomeActivity.class.getName(), launcher().getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();

        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.viewpager_welcome_ads)).getAdapter().getCount());
        assertTrue(welcome.findViewById(R.id.button_wechat_login).isShown());
        welcome.findViewById(R.id.tv_ledian_agreement).performClick();
        assertEquals(LedianAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedUserGoesToMainWhoseTabsSwitch() throws Exception {
        login();
        // The static in-memory user is cleared, so welcome starts with only the stored data and
        // the isusedapp flag set here.
        MyApp.user = null;
        MyApp.getShared().putBoolean("isusedapp", true);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Welcome finishes once it has forwarded, which leaves main as the only screen.
        assertTrue(welcome.isFinishing());

        // The controller is kept, not just the activity, because the rotation below needs
        // controller.recreate().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.navigation_mine).performClick();
        // Fragment switches are waited on rather than asserted at once, because a fragment
        // transaction can run after the click returns.
        waitFor(() -> visible(activity) instanceof MineFragment);
        assertEquals(activity.getString(R.string.title_mine), ((TextView) activity.findViewById(R.id.message)).getText().toString());
        activity.findViewById(R.id.navigation_redPacket).performClick();
        waitFor(() -> visible(activity) instanceof RedPacketFragment);
        // On the red packet tab the bottom navigation is hidden, so the next change of tab comes
        // from Back and not from a tap.
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());

        // Back from a tab other than home goes to home rather than finishing the activity, and the
        // test also expects iv1 to be selected.
        activity.onBackPressed();
        waitFor(() -> visible(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.iv1).isSelected());
        assertFalse(activity.isFinishing());

        // A rotation on the mine tab: the old home stops polling, and the restored tabs still switch one at a time.
        activity.findViewById(R.id.navigation_mine).performClick();
        waitFor(() -> visible(activity) instanceof MineFragment);
        // coinThread is private, so reflection reads it from the HomeFragment still held by the
        // manager, which is hidden while mine shows.
        Field coinThread = HomeFragment.class.getDeclaredField("coinThread");
        coinThread.setAccessible(true);
        Thread polling = (Thread) coinThread.get(activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get());
        // recreate() rebuilds the activity as a rotation would. The join waits at most five
        // seconds for the old fragment's polling thread to end, and the test fails if that thread
        // is still alive.
        controller.recreate();
        polling.join(5000);
        assertFalse(polling.isAlive());
        // After recreate the controller holds a new activity, so the old reference is not used
        // again.
        MainActivity again = controller.get();
        again.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> visible(again) instanceof HomeFragment);
        // Exactly one fragment may be visible; restored tabs must not show on top of each other.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible,
     * which the instanceof checks above treat as not yet.
     */
    private static Fragment visible(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        login();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // Only activities in the app's ui.activity package are built; other activities that
            // the manifest lists are skipped.
            if (info.name.startsWith("com.belsavan.ledian.ui.activity")) {
                android.app.Activity screen = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(android.app.Activity.class)).setup().get();
                // A screen counts as opened when its content frame holds at least one view, and
                // the failing class name is given as the message.
                assertTrue(info.name, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
            }
        }
    }
}
