package com.belsavan.ledian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.network.RetrofitUtils;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.activity.UserInfoActivity;
import com.belsavan.ledian.ui.activity.WelcomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1: logging in with WeChat against the replacement server, and the server's refusals as the app shows them. */
public class LoginTest extends AppTestBase {

    @Test
    public void weChatLoginSavesServerUserAndOpensMain() {
        User user = login();

        assertFalse(user.getDiandiToken().isEmpty());
        User stored = JSON.parseObject(MyApp.getShared().getString("app_user_info", ""), User.class);
        assertEquals(user.getDiandiToken(), stored.getDiandiToken());
        assertEquals(user.getUserId(), stored.getUserId());
    }

    @Test
    public void sameWeChatAccountLogsInAsSameUser() {
        User first = login();
        String token = first.getDiandiToken();
        String userId = "" + first.getUserId();
        MyApp.deleteUserInfo();

        User second = login();
        assertEquals(token, second.getDiandiToken());
        assertEquals(userId, "" + second.getUserId());
    }

    @Test
    public void wrongSignatureIsRefusedWithMessage() {
        String token = login().getDiandiToken();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        Result result = RetrofitUtils.getApiService().getUserInfo("not-a-signature", params).blockingFirst();

        assertEquals("1", result.getCode());
        assertTrue(ResultUtil.action(screen, result));
        assertEquals("× " + result.getMsg(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTokenReturnsToWelcomeWithUserDeleted() {
        MyApp.getUser().setDiandiToken("token-the-server-never-gave");
        MyApp.saveUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_mine).performClick();

        waitForStart(WelcomeActivity.class);
        assertNull(MyApp.getUser_2());
    }
}
