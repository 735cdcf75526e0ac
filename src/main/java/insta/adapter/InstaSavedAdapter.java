/*
 * Keeps SavedAdapter's selection taps and long-press opening for the Instagram folder's files, and
 * changes only the gallery screen a file opens in.
 */
package insta.adapter;

import android.app.Activity;
import android.content.Context;

import insta.InstaGalleryActivity;

import interfaces.Click;

import java.io.File;
import java.util.List;

import whatsapp.adapter.SavedAdapter;

/**
 * SavedAdapter for the Instagram folder: a file opens in InstaGalleryActivity.
 */
public class InstaSavedAdapter extends SavedAdapter {

    /**
     * Passes the list straight to SavedAdapter, which keeps it as its file source.
     */
    public InstaSavedAdapter(List<File> fileList, Context context, Click click, Activity activity) {
        super(fileList, context, click, activity);
    }

    @Override
    protected Class<?> galleryActivity() {
        return InstaGalleryActivity.class;
    }
}
