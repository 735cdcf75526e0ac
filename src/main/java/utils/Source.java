package utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads links out of text and of a post page's Open Graph meta tags.
 */
public class Source {

    /**
     * Group 1 of the first match of regex in text, or "" where there is none.
     */
    public static String getURL(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The content of every og:image meta tag, in page order.
     */
    public static ArrayList<String> getArrayURL(String html) {
        return getAll(html, "property=\"og:image\" content=\"([^\"]+)\"");
    }

    /**
     * The content of every og:video meta tag, in page order.
     */
    public static ArrayList<String> getVideoUrlList(String html) {
        return getAll(html, "property=\"og:video\" content=\"([^\"]+)\"");
    }

    private static ArrayList<String> getAll(String html, String regex) {
        ArrayList<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
