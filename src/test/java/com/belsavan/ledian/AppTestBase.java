package com.belsavan.ledian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.activity.WelcomeActivity;
import com.belsavan.ledian.utils.ToastUtils;
import com.belsavan.ledian.wxapi.WXEntryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Runs the app under Robolectric against the replacement server, started once in-process on a free port of
 * 127.0.0.1 and handed to the app through the ledian.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Server server;
    protected Application app;
    private ExecutorService io;

    @Before
    public void setUpApp() throws Exception {
        // The app's io work runs on threads of this test alone, so that finishRequests can wait for it.
        io = Executors.newCachedThreadPool();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        if (server == null) {
            server = Server.start(0);
        }
        System.setProperty("ledian.base_url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        MyApp.user = null;
        // A new process: ToastUtils' one Toast and FileProvider's paths, kept in static fields, must not outlive
        // the test's app.
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * Lets the requests still on their way answer within this test: a late "900" for a token that this test
     * ended would log out the next test's user.
     */
    @After
    public void finishRequests() throws InterruptedException {
        io.shutdown();
        io.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; the app's requests run on real io threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the app started last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and returns its intent. */
    protected Intent waitForStart(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Logs in as a new user the way a person does: the welcome screen's WeChat button, the WeChat stand-in's
     * answer to WXEntryActivity, the login request, MainActivity.
     */
    protected User login() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.button_wechat_login).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, waitForStart(WXEntryActivity.class)).setup();
        waitForStart(MainActivity.class);
        return MyApp.getSavedUser();
    }
}
