/*
 * Three public getters each hand one relative folder path to getMedia. getMedia appends that path
 * to the external storage root, keeps entries by name suffix and sorts them by modification time.
 */
package whatsapp.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.CommonUtilsApp;

/**
 * The media files (.jpg, .mp4) of each folder the screens list, newest first. An absent folder
 * gives an empty list.
 */
public class FileProvider {

    public static List<File> getWhatsAppStatus() {
        return getMedia("/WhatsApp/Media/.Statuses/");
    }

    public static List<File> getWhatsAppSavedStatus() {
        return getMedia(CommonUtilsApp.whatsApp_saved_path);
    }

    public static List<File> getInstaSavedStatus() {
        return getMedia(CommonUtilsApp.insta_saved_path);
    }

    private static List<File> getMedia(String path) {
        List<File> list = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory() + path).listFiles();
        // listFiles gives null when the path is missing, is not a directory or cannot be read, so
        // the loop is skipped.
        if (files != null) {
            for (File file : files) {
                // The suffix match is case-sensitive, so a file named X.JPG is left out;
                // subfolders are not entered.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                    list.add(file);
                }
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: times 200 and 100 put the 200 file
                // first. Long.compare avoids the overflow a subtraction of two longs cast to int
                // could hit.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }
}
