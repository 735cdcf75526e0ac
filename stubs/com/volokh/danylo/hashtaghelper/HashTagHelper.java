// Small working replacement for the HashTagHelper library: colours the #tags of a TextView, can
// make them clickable, and lists them.
package com.volokh.danylo.hashtaghelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {

        private Creator() {
        }

        /** listener may be null, in which case the tags are only coloured. */
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private final int color;
    private final OnHashTagClickListener listener;
    private TextView textView;

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    /** Colours every #tag of the view's current text and, with a listener, makes it clickable. */
    public void handle(TextView textView) {
        this.textView = textView;
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        List<int[]> ranges = findTags(text);
        for (int[] range : ranges) {
            spannable.setSpan(new ForegroundColorSpan(color), range[0], range[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                final String tag = text.subSequence(range[0] + 1, range[1]).toString();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onHashTagClicked(tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                }, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (listener != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannable);
    }

    /** The tags of the handled view's text, in order, without the '#'. Empty before handle(). */
    public List<String> getAllHashTags() {
        List<String> tags = new ArrayList<String>();
        if (textView == null || textView.getText() == null) {
            return tags;
        }
        CharSequence text = textView.getText();
        for (int[] range : findTags(text)) {
            tags.add(text.subSequence(range[0] + 1, range[1]).toString());
        }
        return tags;
    }

    /** Start (the '#') and end (exclusive) of each tag: '#' then letters, digits or '_'. */
    private static List<int[]> findTags(CharSequence text) {
        List<int[]> ranges = new ArrayList<int[]>();
        int length = text.length();
        int i = 0;
        while (i < length) {
            if (text.charAt(i) == '#') {
                int end = i + 1;
                while (end < length && isTagChar(text.charAt(end))) {
                    end++;
                }
                if (end > i + 1) {
                    ranges.add(new int[] {i, end});
                    i = end;
                    continue;
                }
            }
            i++;
        }
        return ranges;
    }

    private static boolean isTagChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
