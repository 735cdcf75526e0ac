/*
 * Does the same ad work as FbAdmobAdsUtils, but for a layout given as a root View, such as a
 * fragment's. The AdMob banner, the Facebook banner container and the native container are looked
 * up in that View, while the Activity serves as the ad context and the source of resources. The
 * same flow holds: Facebook first, AdMob after a Facebook error, and a Facebook success hides the
 * AdMob banner. There is no getInterstitialAds here.
 */
package utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnotia.status.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FbAdmobAdsUtilsFragment {

    private Activity mActivty;
    public AdView bannerViewAdMob;
    private com.facebook.ads.AdView bannerViewFB;
    LinearLayout bannerAdContainerFB;


    private com.facebook.ads.InterstitialAd interstitialAdFB;
    private View mView;

    private com.facebook.ads.NativeAd nativeAdFB;
    private LinearLayout nativeAdContainerFB;


    /**
     * mView must be the inflated layout and must not be null, since initUI searches it right away.
     */
    public FbAdmobAdsUtilsFragment(Activity activity, View mView) {
    this.mActivty=activity;
        this.mView = mView;

        initUI();
    }

    private void initUI() {
        // The null checks tolerate a missing adView; a missing banner_container is not tolerated
        // once showBannerFb runs.
        bannerViewAdMob = mView.findViewById(R.id.adView);
        bannerAdContainerFB = mView.findViewById(R.id.banner_container);
    }


    public  void showBannerFb() {


        // Instantiate an AdView object.
        bannerViewFB = new com.facebook.ads.AdView(mActivty, mActivty.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

        // Set a listener to get notified on changes or when the user interact with the ad.
        bannerViewFB.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Falls back to AdMob; nothing happens if the view has no adView.
                showBannerAdmob();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Hides AdMob, where the layout has it, so only one banner is visible.
                if (bannerViewAdMob != null)
                    bannerViewAdMob.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Add the ad view to your activity layout
        bannerAdContainerFB.addView(bannerViewFB);

        // Request an ad
        bannerViewFB.loadAd();
    }

    public void destortAds() {
        // Destroys only the banner from the latest showBannerFb.
        if(bannerViewFB!=null)
        bannerViewFB.destroy();
    }

    public InterstitialAd loadInterstitialAdFB() {
        // Returns the new ad while it is still loading; each call replaces the stored one.
        interstitialAdFB = new com.facebook.ads.InterstitialAd(mActivty,  mActivty.getResources().getString(R.string.fb_init_id));
        interstitialAdFB.loadAd();
        return interstitialAdFB;

    }


    public void showNativeAdFB() {

        // Looked up in mView on each call, not in the Activity.
        nativeAdContainerFB = mView.findViewById(R.id.native_ad_container);

        nativeAdFB = new com.facebook.ads.NativeAd(mActivty, mActivty.getString(R.string.fb_nativ_id));
        nativeAdFB.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Fall back to an AdMob banner when the native ad fails.
                showBannerBackFillFbNativeAdmob();
                // Only the message is logged; the error code is not.
                Log.d("===FB Navie;", adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The container is made visible only once an ad has loaded.
                nativeAdContainerFB.setVisibility(View.VISIBLE);
                // Hides the AdMob banner, where the layout has it, so it never shows beside the
                // native ad.
                if (bannerViewAdMob != null)
                    bannerViewAdMob.setVisibility(View.GONE);

                // Configure the view attributes.
                NativeAdViewAttributes attribs = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.parseColor("#00000000"));

                // Each successful load appends another 300-high view, and earlier children stay.
                View adView = NativeAdView.render(mActivty, nativeAdFB, NativeAdView.Type.HEIGHT_300, attribs);
                nativeAdContainerFB.addView(adView);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Initiate a request to load an ad.
        nativeAdFB.loadAd();
    }


    /**
     * Visible during the request and gone on failure; the listener replaces any earlier one on
     * this view.
     */
    public void showBannerAdmob() {

        if (bannerViewAdMob != null) {
            bannerViewAdMob.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerViewAdMob.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    bannerViewAdMob.setVisibility(View.GONE);
                }
            });
            bannerViewAdMob.loadAd(adRequest);
        }

    }



    private void showBannerBackFillFbNativeAdmob() {
        if (bannerViewAdMob != null) {
            bannerViewAdMob.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // The native container hidden here is the one that showNativeAdFB found in
                    // mView.
                    nativeAdContainerFB.setVisibility(View.GONE);
                    bannerViewAdMob.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    bannerViewAdMob.setVisibility(View.GONE);
                }
            });
            bannerViewAdMob.loadAd(adRequest);
        }

    }




    /**
     * The interstitial must already have its ad unit id, because this class does not build one.
     */
    public void requestNewInterstitial(com.google.android.gms.ads.InterstitialAd mInterstitial) {

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitial.loadAd(adRequest);

    }
}
