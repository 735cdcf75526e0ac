/*
 * Checks, requests and explains the two external-storage permissions together. isPermission is the
 * gate, requestPermission starts the system prompt, and ShowPermissionDialog is the fallback after
 * a refusal, offering either another prompt or the app's settings page.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * The storage permission that the status and download screens need.
 */
public class Permission {

    /**
     * Read and write are always checked and requested as a pair, so granting only one still counts
     * as not permitted.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isPermission(Activity activity) {
        for (String permission : STORAGE) {
            // Stops at the first permission that is not granted, so the method returns true only
            // when both are granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with request code 144.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, 144);
    }

    /**
     * Tells why the permission is needed, then asks again or opens the app's settings.
     */
    public static void ShowPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("Storage permission is needed to show and save statuses and downloads.")
                .setPositiveButton("Ask again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(activity);
                    }
                })
                .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page in system settings,
                        // where permissions can still be granted after the prompt has been turned
                        // off with "don't ask again".
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
