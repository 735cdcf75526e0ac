// Stand-in for the Facebook Audience Network SDK: an interstitial that loads at once, inside
// loadAd(), and when shown is closed at once, as if the user had closed it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Marks the ad loaded and reports onAdLoaded if a listener is set. */
    public void loadAd() {
        loaded = true;
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * If loaded, uses the ad up and reports onInterstitialDisplayed then onInterstitialDismissed.
     * Returns whether the ad was shown.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
