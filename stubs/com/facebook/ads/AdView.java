// Stand-in for the Facebook Audience Network SDK: a banner that is a plain, empty View and
// "loads" at once, inside loadAd().
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdLoaded right away if a listener is set. */
    public void loadAd() {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
