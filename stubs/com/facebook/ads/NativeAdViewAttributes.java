// Stand-in for the Facebook Audience Network SDK: look of a rendered native ad.
package com.facebook.ads;

import android.graphics.Color;

public class NativeAdViewAttributes {

    private int backgroundColor = Color.WHITE;

    public NativeAdViewAttributes() {
    }

    public NativeAdViewAttributes setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }
}
