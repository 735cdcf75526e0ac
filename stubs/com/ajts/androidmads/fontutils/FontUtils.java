// Small working replacement for the FontUtils library: applies a Typeface to a TextView.
package com.ajts.androidmads.fontutils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public FontUtils() {
    }

    /** Sets the given typeface on the view. */
    public void applyFontToView(TextView view, Typeface typeface) {
        view.setTypeface(typeface);
    }
}
