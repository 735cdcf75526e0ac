// Stand-in for the Facebook Audience Network SDK: a native ad that loads at once, inside loadAd().
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdLoaded right away if a listener is set. */
    public void loadAd() {
        NativeAdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
