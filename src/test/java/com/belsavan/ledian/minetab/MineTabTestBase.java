package com.belsavan.ledian.minetab;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Jobs that a logged-in user starts from the mine tab. */
public abstract class MineTabTestBase extends AppTestBase {

    protected MainActivity main;

    /** Logs in as a new user and shows the mine tab. */
    protected String loginToMineTab() {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_mine).performClick();
        waitFor(() -> main.findViewById(R.id.imageView_singe_day) != null);
        return MyApp.getSavedUser().getDiandiToken();
    }

    /** Taps a view of the current screen and returns the screen that it opens, created and shown. */
    protected <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        return open(from.findViewById(viewId), screen);
    }

    protected <T extends Activity> T open(View view, Class<T> screen) {
        view.performClick();
        return Robolectric.buildActivity(screen, waitForStart(screen)).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
