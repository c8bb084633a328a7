package com.belsavan.ledian.base;

import android.app.Application;

/**
 * The app's Application: hands itself to MyApp, which the code uses for it.
 */
public class LedianApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApp.init(this);
    }
}
