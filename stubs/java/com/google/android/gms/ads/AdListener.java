// Stand-in for Google Mobile Ads' AdListener. The stand-in ads never load, so no event is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
