/*
 * Keeps app-wide static state that any class can read or change: flags, counters, text,
 * save-folder path strings and a file list. Each instance also offers helpers tied to one
 * Activity: a progress dialog, typefaces read from bundled font assets, and an email chooser.
 * showProgress and hideProgress share the dialog field, so they are meant to be called in pairs.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.jalnotia.status.R;

import java.io.File;
import java.util.List;

public class CommonUtilsApp {

    public static boolean isFromGallery = false;

    public static String text="";
    public static int clickCountHomeScreen = 0;

    public static int clickCountInsta = 1;
    public static int clickCountWhatsap = 1;

    public static boolean appDestroy = true;
    public static String playstore="http://play.google.com/store/apps/details?id=";


    public static String whatsApp_saved_path="/downloadWhatsinsta/WhatsAppDownload/";
    public static String insta_saved_path="/downloadWhatsinsta/InstaDownload/";

    public static String Instagram_Package = "com.instagram.android";

    public static List<File> files;


    Activity mActivity;
    public ProgressDialog dialog;

    public CommonUtilsApp(Activity activity) {

        mActivity = activity;

    }


    //To Show progress
    public void showProgress() {

        // A new dialog replaces the field on each call, so a second showProgress before
        // hideProgress leaves the first dialog where hideProgress cannot reach it.
        dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);

        dialog.setMessage(mActivity.getResources().getString(R.string.wait_msg));

        // Not cancelable, so the back key cannot close it and only hideProgress dismisses it.
        dialog.setCancelable(false);

        dialog.show();

    }

    //Hide progress
    public void hideProgress() {
        // The null check lets hideProgress be called before any showProgress without failing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each of these font methods reads its asset again and returns a new Typeface.
     */
    public Typeface bold() {
        return Typeface.createFromAsset(mActivity.getAssets(), "rm.ttf");
    }

    public Typeface robotLight() {
        return Typeface.createFromAsset(mActivity.getAssets(), "rl.ttf");
    }


    public Typeface robotThin() {
        return Typeface.createFromAsset(mActivity.getAssets(), "rt.ttf");
    }

    @SuppressLint("ResourceType")
    public void sendEmail() {
        // SENDTO with a mailto Uri limits the chooser to apps that handle mail; the address and
        // subject come from string resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", mActivity.getString(R.string.email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.eamilSubject));
        mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
