/*
 * Launch screen that starts loading an AdMob interstitial, waits five seconds, then shows the ad
 * if it has loaded or else opens MainActivity at once; closing the ad also opens MainActivity.
 * Each creation resets the shared home-screen tap counter in CommonUtilsApp to 0, so
 * MainActivity's ad pacing starts fresh. Views are bound before initUI, and initUI must run before
 * the delayed task, which reads interstitialAd.
 */
package com.jalnotia.status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajts.androidmads.fontutils.FontUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import moreapps.utils.CommanUtils;

import utils.CommonUtilsApp;
import utils.FbAdmobAdsUtils;

public class SpalshScreen extends Activity {

    CommanUtils commanUtils;
    FontUtils fontUtils;
    FbAdmobAdsUtils adMobUtils;
    InterstitialAd interstitialAd;

    @BindView(R.id.tvAppName)
    TextView tvAppName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalsh_screen);
        ButterKnife.bind(this);
        CommonUtilsApp.clickCountHomeScreen = 0;

        initUI();

        // After the splash delay show the interstitial if ready, otherwise go straight on
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs once, so an ad that finishes loading after the five seconds is
                // not shown here.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openMainActivity();
                }
            }
        }, 5000);


    }

    private void initUI() {

        commanUtils = new CommanUtils(this);
        fontUtils = new FontUtils();
        fontUtils.applyFontToView(tvAppName, commanUtils.bold());


        adMobUtils = new FbAdmobAdsUtils(this);
        interstitialAd = adMobUtils.getInterstitialAds(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // When the ad is shown, onAdClosed is the only route on to MainActivity, so this listener
        // must stay attached.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                openMainActivity();

            }

        });

    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() drops the splash screen from the back stack, so going back from MainActivity
        // does not return here.
        finish();
    }
}
