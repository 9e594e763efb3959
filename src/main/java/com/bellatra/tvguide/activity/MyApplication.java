package com.bellatra.tvguide.activity;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

    private static Context context;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getAppContext() {
        return context;
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
