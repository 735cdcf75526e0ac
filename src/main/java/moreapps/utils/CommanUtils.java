/*
 * Helpers tied to one Activity: typeface loading from asset files, a single shared progress
 * dialog, a connectivity check and a long toast. createProgressDialog must run first, because
 * showProgressDialog and hideProgressDialog do nothing while progressDialog is null.
 */
package moreapps.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CommanUtils {
    Activity mActivity;
    public ProgressDialog progressDialog;


    public CommanUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call returns a new Typeface read from the asset; a missing asset file makes
     * createFromAsset throw.
     */
    public Typeface bold() {
        return Typeface.createFromAsset(mActivity.getAssets(), "bold_title.ttf");
    }

    public Typeface robotLight() {
        return Typeface.createFromAsset(mActivity.getAssets(), "robo_light.ttf");
    }

    public Typeface robotThin() {
        return Typeface.createFromAsset(mActivity.getAssets(), "robo_thin.ttf");
    }

    public Typeface calligraphy() {
        return Typeface.createFromAsset(mActivity.getAssets(), "calligraphy.ttf");
    }


    public void createProgressDialog(String message) {
        // Calling this again replaces the stored dialog without dismissing one that is already
        // showing.
        progressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(message);
        // The back key cannot close the dialog, so hideProgressDialog has to be called.
        progressDialog.setCancelable(false);
    }


    public void showProgressDialog() {
        if (progressDialog != null) {
            // The isShowing checks make repeated show or hide calls harmless.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    public boolean isOnline(Context ctx) {

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when no network is active.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }


    public void showToast(Context ctx, String strmsg) {

        Toast.makeText(ctx, strmsg, Toast.LENGTH_LONG).show();

    }
}
