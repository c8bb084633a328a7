/*
 * Logs in with WeChat through the shared test base, then checks that the returned token and user
 * id are the ones saved under app_user_info. A second test plants a token the server never issued,
 * opens the mine tab and expects the welcome screen to start with the saved user gone.
 */
package com.belsavan.ledian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in with WeChat against the replacement server, and a token the server does not know. */
public class LoginTest extends AppTestBase {

    @Test
    public void weChatLoginSavesServerUserAndOpensMain() {
        User user = login();

        assertFalse(user.getDiandiToken().isEmpty());
        // This reads the copy back as JSON from shared storage, so the test compares what was
        // persisted and not the in-memory user object.
        User stored = JSON.parseObject(MyApp.getShared().getString("app_user_info", ""), User.class);
        assertEquals(user.getDiandiToken(), stored.getDiandiToken());
        assertEquals(user.getUserId(), stored.getUserId());
    }

    @Test
    public void unknownTokenReturnsToWelcomeWithUserDeleted() {
        // The token is changed and then saved, so both the in-memory user and the stored one carry
        // the bad token before main is built.
        MyApp.getUser().setDiandiToken("token-the-server-never-gave");
        MyApp.saveUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_mine).performClick();

        waitForStart(WelcomeActivity.class);
        assertNull(MyApp.getSavedUser());
    }
}
