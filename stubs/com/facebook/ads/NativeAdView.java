// Stand-in for the Facebook Audience Network SDK: renders a native ad as a plain View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    /** Returns a plain View with the attributes' background colour. */
    public static View render(Context context, NativeAd nativeAd, Type type,
            NativeAdViewAttributes attributes) {
        View view = new View(context);
        if (attributes != null) {
            view.setBackgroundColor(attributes.getBackgroundColor());
        }
        return view;
    }
}
