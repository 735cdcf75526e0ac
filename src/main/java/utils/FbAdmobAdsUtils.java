/*
 * Shows ads in one Activity's layout, trying Facebook Audience Network first and AdMob second. The
 * constructor looks up the AdMob banner and the Facebook banner container once. showBannerFb and
 * showNativeAdFB create Facebook ads, and on error they load the same AdMob view instead, while a
 * Facebook success hides it. The interstitial helpers only build or start loading ads and return
 * them to the caller, which shows them.
 */
package utils;

import android.app.Activity;
import android.content.Context;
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

public class FbAdmobAdsUtils {

    private Activity mActivty;
    public AdView bannerViewAdMob;
    private com.facebook.ads.AdView bannerViewFB;
    LinearLayout bannerAdContainerFB;


    private com.facebook.ads.InterstitialAd interstitialAdFB;

    private com.facebook.ads.NativeAd nativeAdFB;
    private LinearLayout nativeAdContainerFB;



    /**
     * Must be created after the activity's layout is set, because initUI looks up the views once
     * and every later method reuses those references.
     */
    public FbAdmobAdsUtils(Activity activity) {
        this.mActivty = activity;
        initUI();
    }

    private void initUI() {
        // The AdMob view is null-checked wherever it is used, so layouts without it are allowed;
        // showBannerFb adds to the Facebook container unchecked, so any layout that calls it needs
        // banner_container.
        bannerViewAdMob = mActivty.findViewById(R.id.adView);
        bannerAdContainerFB = mActivty.findViewById(R.id.banner_container);
    }


    //Add adview into design
    public void showBannerFb() {
        // Instantiate an AdView object.
        bannerViewFB = new com.facebook.ads.AdView(mActivty, mActivty.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

        // Set a listener to get notified on changes or when the user interact with the ad.
        bannerViewFB.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // On a Facebook failure the AdMob banner is tried instead; this does nothing when
                // the layout has no adView.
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

        // The view is added before loading, and the outcome arrives later through the listener
        // above.
        bannerViewFB.loadAd();
    }


    //Destroy fb ad
    public void destortAds() {
        // Only the banner stored by the latest showBannerFb is destroyed; the native ad and
        // interstitials are left as they are.
        if (bannerViewFB != null)
            bannerViewFB.destroy();
    }

    //Load interstitial ad
    public InterstitialAd loadInterstitialAdFB() {

        // Each call makes a new ad and replaces the field; it is returned as soon as the load
        // starts, so it may not be ready yet.
        interstitialAdFB = new com.facebook.ads.InterstitialAd(mActivty, mActivty.getResources().getString(R.string.fb_init_id));
        interstitialAdFB.loadAd();
        return interstitialAdFB;

    }


    public void showNativeAdFB() {

        // Unlike the banner views, the native container is looked up on each call.
        nativeAdContainerFB = mActivty.findViewById(R.id.native_ad_container);

        nativeAdFB = new com.facebook.ads.NativeAd(mActivty, mActivty.getString(R.string.fb_nativ_id));
        nativeAdFB.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // The fallback's listener hides this native container if the AdMob banner then
                // loads.
                showBannerBackFillFbNativeAdmob();
                Log.d("===FB Navie;", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                nativeAdContainerFB.setVisibility(View.VISIBLE);
                // Hides the AdMob banner, where the layout has it, so it never shows beside the
                // native ad.
                if (bannerViewAdMob != null)
                    bannerViewAdMob.setVisibility(View.GONE);

                // A zero alpha in this ARGB colour makes the rendered ad's background fully
                // transparent.
                NativeAdViewAttributes attribs = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.parseColor("#00000000"));

                // Renders the fixed 300-high template and appends it; the container's existing
                // children are not removed, so each successful load adds one more view.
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

        nativeAdFB.loadAd();
    }



    /**
     * Shows the view before the request and hides it again on failure; setting the listener
     * replaces any earlier one on the same view.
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



    /**
     * Same as showBannerAdmob, except that a successful AdMob load also hides the native
     * container, which showNativeAdFB, its only caller, has already looked up.
     */
    private void showBannerBackFillFbNativeAdmob() {
        if (bannerViewAdMob != null) {
            bannerViewAdMob.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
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
     * Loads a caller-owned AdMob interstitial with a fresh default request; the ad must already
     * have its ad unit id, as getInterstitialAds sets it.
     */
    public void requestNewInterstitial(com.google.android.gms.ads.InterstitialAd mInterstitial) {

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitial.loadAd(adRequest);

    }

    /**
     * Builds an AdMob interstitial with the unit id from resources but does not load it; pass it
     * to requestNewInterstitial. The Context overload below does the same for callers without an
     * Activity.
     */
    public com.google.android.gms.ads.InterstitialAd getInterstitialAds(Activity activity) {
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_init_id));
        return mInterstitialAd;
    }

    public com.google.android.gms.ads.InterstitialAd getInterstitialAds(Context activity) {
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_init_id));
        return mInterstitialAd;
    }

}
