/*
 * Home screen that sends the user to the WhatsApp or Instagram status screens, the more-apps list,
 * email, the store page or a social page, while preloading Facebook and AdMob interstitial ads.
 * Taps on the two main entries raise a tap counter held as a static field of CommonUtilsApp, which
 * the splash screen resets. At five or more, a loaded interstitial is shown, and its close
 * callback opens the screen recorded in btnClick. A launch counter and a review flag kept in
 * FastSave decide when the rate dialog appears. On Android 6.0 and later both status screens open
 * only once Permission reports the permission is held, and a refusal reported to
 * onRequestPermissionsResult brings up Permission's dialog.
 */
package com.jalnotia.status;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajts.androidmads.fontutils.FontUtils;
import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import insta.InstaAutoDownloadActivity;

import moreapps.activity.AppListActivity;
import moreapps.utils.CommanUtils;

import utils.CommonUtilsApp;
import utils.FastSaveConstant;
import utils.FbAdmobAdsUtils;
import utils.Permission;

import whatsapp.WaActivity;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.txtInsta)
    TextView txtInsta;

    @BindView(R.id.txtWhatsApp)
    TextView txtWhatsApp;

    /**
     * Its clickCountHomeScreen is a static field, so the count changed here is the same one
     * SpalshScreen resets to 0.
     */
    CommonUtilsApp commonUtilsApp;
    CommanUtils commanUtils;
    FontUtils fontUtils;
    FbAdmobAdsUtils fbAdmobAdsUtils;
    /**
     * Set from the grant results in onRequestPermissionsResult and read there to decide whether to
     * show the permission dialog.
     */
    Boolean permission_flag = false;
    /**
     * Replaced by a fresh ad object after every dismissal, so read this field rather than keeping
     * a local copy.
     */
    InterstitialAd interstitialAdFb;
    com.google.android.gms.ads.InterstitialAd interstitialAdmob;

    // 0 = WhatsApp, 1 = Instagram: screen to open once the interstitial is closed
    int btnClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must run before initUI, which applies fonts to tvTitle, txtInsta and
        // txtWhatsApp; until then those fields are null.
        ButterKnife.bind(this);

        // initUI creates fontUtils and commonUtilsApp before it may call openRateDialog, which
        // needs both.
        initUI();
        initAds();


    }


    private void initUI() {

        fontUtils = new FontUtils();
        commonUtilsApp = new CommonUtilsApp(this);
        commanUtils = new CommanUtils(this);

        fontUtils.applyFontToView(tvTitle, commanUtils.bold());
        fontUtils.applyFontToView(txtInsta, commanUtils.calligraphy());
        fontUtils.applyFontToView(txtWhatsApp, commanUtils.calligraphy());


        // Ask for a rating every tenth launch until the user has opened the store page
        if (!FastSave.getInstance().getBoolean(FastSaveConstant.REVIEW_CLICK)) {
            // Example: a launch that reads 9 saves 10; the next launch reads 10 and opens the
            // dialog, which saves 1, so nine plain launches pass before the next prompt.
            if (FastSave.getInstance().getInt(FastSaveConstant.APP_OPEN_COUNT) == 10) {
                openRateDialog();
            } else {
                FastSave.getInstance().saveInt(FastSaveConstant.APP_OPEN_COUNT,
                        FastSave.getInstance().getInt(FastSaveConstant.APP_OPEN_COUNT) + 1);
            }
        }

    }

    private void initAds() {
        fbAdmobAdsUtils = new FbAdmobAdsUtils(this);
        fbAdmobAdsUtils.showBannerFb();


        // One AdMob interstitial object is kept for the activity's life; after each close it is
        // reloaded in onAdClosed rather than recreated.
        interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdmob.setAdUnitId(getResources().getString(R.string.admob_init_id));
        fbAdmobAdsUtils.requestNewInterstitial(interstitialAdmob);
        // loadInterstitialAdFB returns a new ad object on each call, so each one is given the
        // listener below.
        interstitialAdFb = fbAdmobAdsUtils.loadInterstitialAdFB();

        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("===Ads Facebook init: ", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Here this is the anonymous listener itself, so the replacement ad gets the same
                // callbacks; without it the next dismissal would not open any screen.
                interstitialAdFb = fbAdmobAdsUtils.loadInterstitialAdFB();
                interstitialAdFb.setAdListener(this);
                // btnClick was set in onClick just before show(), so it names the entry the user
                // tapped.
                if (btnClick == 0) {
                    openWhatsappActivty();
                } else {
                    openInstaActivty();
                }

            }
        });

        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting again into the same object lets a later qualifying tap show an AdMob
                // ad.
                fbAdmobAdsUtils.requestNewInterstitial(interstitialAdmob);
                if (btnClick == 0) {

                    openWhatsappActivty();
                } else {

                    openInstaActivty();
                }

            }

        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One handler serves all six views, chosen by view ID; views not listed in the annotation
     * never reach it.
     */
    @OnClick({R.id.imgEmail, R.id.txtInsta, R.id.txtWhatsApp, R.id.ivMoreApps, R.id.ivRateus,R.id.ivLike})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgEmail:
                commonUtilsApp.sendEmail();
                break;

            case R.id.ivMoreApps:
                startActivity(new Intent(this, AppListActivity.class));
                break;

            case R.id.ivRateus:
                openStorePage();
                break;
            case R.id.ivLike:
                // The page is tried in the Facebook app first; when no activity handles that URI,
                // startActivity throws ActivityNotFoundException and the web address is opened
                // instead.
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001"));
                    startActivity(intent);
                }

                break;
            // Taps on either entry share one counter. After the splash screen sets it to 0, taps
            // one to five raise it to 5 and open the screen directly; the sixth tap is the first
            // to try an ad.
            case R.id.txtInsta:
                // Every fifth click tries to show an interstitial before opening the screen
                if (commonUtilsApp.clickCountHomeScreen >= 5) {
                    // Facebook is tried before AdMob. The counter goes back to 1 only when an ad
                    // is actually shown, so a tap with no ad loaded leaves the next tap to try.
                    // Four plain taps then take it from 1 to 5, so the fifth tap shows the next ad.
                    if (interstitialAdFb.isAdLoaded()) {

                        // btnClick must be set before show(), because the close callbacks in
                        // initAds read it to pick the screen to open.
                        btnClick = 1;
                        commonUtilsApp.clickCountHomeScreen = 1;
                        interstitialAdFb.show();
                    } else if (interstitialAdmob.isLoaded()) {
                        btnClick = 1;
                        commonUtilsApp.clickCountHomeScreen = 1;
                        interstitialAdmob.show();
                    } else {
                        commonUtilsApp.clickCountHomeScreen++;
                        openInstaActivty();
                    }
                } else {
                    commonUtilsApp.clickCountHomeScreen++;
                    openInstaActivty();
                }


                break;
            case R.id.txtWhatsApp:
                // Same logic as the Instagram entry but with btnClick 0; both entries raise and
                // reset the one shared counter.
                if (commonUtilsApp.clickCountHomeScreen >= 5) {
                    if (interstitialAdFb.isAdLoaded()) {

                        btnClick = 0;
                        commonUtilsApp.clickCountHomeScreen = 1;
                        interstitialAdFb.show();
                    } else if (interstitialAdmob.isLoaded()) {
                        btnClick = 0;
                        commonUtilsApp.clickCountHomeScreen = 1;
                        interstitialAdmob.show();
                    } else {
                        commonUtilsApp.clickCountHomeScreen++;
                        openWhatsappActivty();
                    }
                } else {
                    commonUtilsApp.clickCountHomeScreen++;
                    openWhatsappActivty();
                }

                break;

        }
    }

    /**
     * Opens this app's listing through the market scheme in the store app, falling back to the web
     * listing when no app handles that scheme.
     */
    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * On Android 6.0 and later a missing permission only triggers the request and the screen is
     * not opened; onRequestPermissionsResult does not open it either, so the user must tap again
     * after granting.
     */
    private void openInstaActivty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permission.isPermission(this)) {
                Permission.requestPermission(this);
            } else {
                startActivity(new Intent(this, InstaAutoDownloadActivity.class)
                        .putExtra("fromService", false));
            }
        } else {
            startActivity(new Intent(this, InstaAutoDownloadActivity.class)
                    .putExtra("fromService", false));
        }
    }

    /**
     * Uses the same permission gate as openInstaActivty; WaActivity is started with no extras.
     */
    private void openWhatsappActivty() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permission.isPermission(this)) {
                Permission.requestPermission(this);
            } else {
                startActivity(new Intent(this, WaActivity.class));
            }
        } else {
            startActivity(new Intent(this, WaActivity.class));
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Only request code 144 is handled; results for any other code are ignored.
            case 144:
                // Any result other than PERMISSION_GRANTED stops the loop with the flag false. An
                // empty result array leaves the flag at its previous value.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permission_flag = false;
                        break;
                    } else {
                        permission_flag = true;
                    }
                }
                // Only a refusal is acted on here, by showing Permission's dialog.
                if (!permission_flag) {
                    Permission.ShowPermissionDialog(this);
                }
                break;
            default:
                break;
        }
    }

    public void openRateDialog() {
        // The call in initUI happens only at a count of 10, so that path saves 1 and restarts the
        // cycle; a call at any other count adds 1.
        if (FastSave.getInstance().getInt(FastSaveConstant.APP_OPEN_COUNT) == 10) {
            FastSave.getInstance().saveInt(FastSaveConstant.APP_OPEN_COUNT,
                    1);
        } else {
            FastSave.getInstance().saveInt(FastSaveConstant.APP_OPEN_COUNT,
                    FastSave.getInstance().getInt(FastSaveConstant.APP_OPEN_COUNT) + 1);
        }
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or the platform throws; the
        // removed title and transparent background leave only the layout's own drawing visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rateus);

        TextView txt_rate_later = dialog.findViewById(R.id.tvLater);
        TextView txt_rate = dialog.findViewById(R.id.tvRateUs);
        TextView txt_message = dialog.findViewById(R.id.textView2);


        // These fonts come from commonUtilsApp, while the home screen's fonts come from
        // commanUtils.
        fontUtils.applyFontToView(txt_message, commonUtilsApp.robotLight());
        fontUtils.applyFontToView(txt_rate, commonUtilsApp.bold());
        fontUtils.applyFontToView(txt_rate_later, commonUtilsApp.bold());

        txt_rate_later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later only closes the dialog; REVIEW_CLICK stays false, so initUI keeps counting
                // launches and prompts again.
                dialog.dismiss();

            }
        });
        txt_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is saved on the tap itself, before the store opens, so from the next
                // launch initUI neither counts launches nor shows the dialog.
                FastSave.getInstance().saveBoolean(FastSaveConstant.REVIEW_CLICK, true);
                openStorePage();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
