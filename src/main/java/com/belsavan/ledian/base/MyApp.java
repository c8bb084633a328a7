package com.belsavan.ledian.base;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.belsavan.ledian.entity.User;

/**
 * Holds the application, the signed-in user (stored as JSON under "app_user_info") and the app's
 * preferences. Not the Application subclass itself: a static getUser() cannot sit in a Context
 * subclass, whose platform classes declare an instance getUser(); LedianApplication sets it up.
 */
public class MyApp {

    private static final String KEY_USER_INFO = "app_user_info";

    private static Application app;
    private static SharedPreferencesHelper shared;
    public static User user;

    static void init(Application application) {
        app = application;
        shared = new SharedPreferencesHelper(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    public static Application getApp() {
        return app;
    }

    public static SharedPreferencesHelper getShared() {
        return shared;
    }

    /**
     * Creates an empty user when there is none, for the login to fill in.
     */
    public static User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * The signed-in user, restored from the stored JSON when missing; null when nobody is signed in.
     */
    public static User getSavedUser() {
        if (user == null) {
            user = JSON.parseObject(shared.getString(KEY_USER_INFO, ""), User.class);
        }
        return user;
    }

    public static void saveUserInfo() {
        shared.putString(KEY_USER_INFO, JSON.toJSONString(user));
    }

    public static void deleteUserInfo() {
        user = null;
        shared.putString(KEY_USER_INFO, null);
    }
}
