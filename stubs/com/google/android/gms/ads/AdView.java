// Stand-in for the Google Mobile Ads (AdMob) SDK: a banner that is a plain, empty View (it can be
// inflated from XML) and "loads" at once, inside loadAd().
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdLoaded right away if a listener is set. */
    public void loadAd(AdRequest adRequest) {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
