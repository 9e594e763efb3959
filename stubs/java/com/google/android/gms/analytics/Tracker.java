// Stand-in for Google Analytics' Tracker: keeps the screen name; hits are not sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    public Tracker() {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // nothing is sent
    }
}
