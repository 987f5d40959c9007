package com.galrizo.base;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: keeps the context that code without one (CardItem's report toast) uses, and
 * starts the local storage.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
    }
}
