// Small working replacement for the HashTagHelper library: colours the #tags of a TextView's text
// and lists them.
package com.volokh.danylo.hashtaghelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTagHelper {

    /**
     * A '#' followed by letters, digits or '_'.
     */
    private static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static class Creator {

        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color);
        }
    }

    private final int color;
    private TextView textView;

    private HashTagHelper(int color) {
        this.color = color;
    }

    public void handle(TextView textView) {
        this.textView = textView;
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /**
     * The tags of the handled text, in order, without the '#'.
     */
    public List<String> getAllHashTags() {
        List<String> tags = new ArrayList<>();
        Matcher matcher = TAG.matcher(textView.getText());
        while (matcher.find()) {
            tags.add(matcher.group(1));
        }
        return tags;
    }
}
