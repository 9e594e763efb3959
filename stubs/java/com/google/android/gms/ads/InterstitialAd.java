// Stand-in for Google Mobile Ads' InterstitialAd: no ad is ever fetched, so none is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        // nothing is sent
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // no ad loaded: nothing to show
    }
}
