/*
 * Lists status files in a RecyclerView and opens each one in a detail screen, with interstitial
 * ads in front of some taps. Each row shows a Glide thumbnail, a play overlay for names not ending
 * in ".jpg", and a save icon that copies the file to the saved-status folder and then deletes the
 * original. Taps go through a counter shared in CommonUtilsApp: below 4 the item opens at once,
 * and from 4 a loaded Facebook or AdMob interstitial is shown first. The ad's close callback then
 * opens the item stored in clickPosition. Both ads are created in the constructor, so it needs an
 * activity.
 */
package whatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnotia.status.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import interfaces.Click;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import utils.CommonUtilsApp;
import utils.FbAdmobAdsUtils;

import whatsapp.GalleryActivity;

public class ImageVideoAdapter extends RecyclerView.Adapter<ImageVideoAdapter.ImagesViewHolder> {

    private Context context;
    private List<File> mImageFileList;
    /**
     * Called with 0 after a save copies and deletes its file.
     */
    Click click;
    /**
     * Row whose tap showed an ad. Both ads' close callbacks read it to open that row afterwards.
     * It starts at 0.
     */
    int clickPosition = 0;
    com.google.android.gms.ads.InterstitialAd interstitialAdmob;
    InterstitialAd interstitialAdFb;
    FbAdmobAdsUtils fbAdmobAdsUtils;
    /**
     * Used to build and load the ads. context is used for Glide, toasts and starting the detail
     * screen.
     */
    Activity activity;


    public ImageVideoAdapter(List<File> fileList, Context context, Click click, Activity activity) {
        mImageFileList = fileList;
        this.context = context;
        this.click = click;
        this.activity = activity;
        // Setting up the ads here lets them load while the list is shown, before any tap needs
        // one.
        initAds();
    }

    private void initAds() {
        fbAdmobAdsUtils = new FbAdmobAdsUtils(activity);
        interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAdmob.setAdUnitId(activity.getResources().getString(R.string.admob_init_id));
        fbAdmobAdsUtils.requestNewInterstitial(interstitialAdmob);
        // FbAdmobAdsUtils supplies the Facebook interstitial here and was just asked to request
        // the AdMob one. The listeners are attached right after.
        interstitialAdFb = fbAdmobAdsUtils.loadInterstitialAdFB();
        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Called when the interstitial ad is displayed.
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Loads the next Facebook ad with this same listener, then opens the item whose tap
                // triggered this ad, so the user still reaches the file after closing the ad.
                interstitialAdFb = fbAdmobAdsUtils.loadInterstitialAdFB();
                // Passing this reattaches the same listener to the new ad, so every later Facebook
                // ad still opens the pending item when dismissed.
                interstitialAdFb.setAdListener(this);
                clickItem(clickPosition);
                // Called when the interstitial ad is dismissed.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged. The tap handler then falls back to AdMob, or opens
                // the item directly if that is not loaded either.
                Log.d("===Ads Facebook init: ", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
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
                // A new AdMob request is made on each close so a later ad tap can find one ready,
                // and then the pending item opens.
                fbAdmobAdsUtils.requestNewInterstitial(interstitialAdmob);
                clickItem(clickPosition);
            }
        });
    }

    void clickItem(int position) {
        // Stores the whole list in CommonUtilsApp.files and passes the file, a type, and the
        // position as extras. The type is "i" for names ending in ".jpg" and "v" otherwise, so for
        // example "/x/a.mp4" is sent as "v".
        CommonUtilsApp.files = mImageFileList;
        Intent intent = new Intent(context, galleryActivity());
        intent.putExtra("file", mImageFileList.get(position));
        if (mImageFileList.get(position).getAbsolutePath().endsWith(".jpg")) {
            intent.putExtra("type", "i");

        } else {
            intent.putExtra("type", "v");

        }

        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * The screen that clickItem opens the file in.
     */
    protected Class<?> galleryActivity() {
        return GalleryActivity.class;
    }

    @Override
    public ImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_image_post, parent, false);

        return new ImagesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImagesViewHolder holder, final int position) {
        // thumbnail(0.5f) shows a half-size load of the same file while the full-size image loads.
        Glide.with(context)
                .load(mImageFileList.get(position))
                .thumbnail(0.5f)
                .into(holder.mImage);
        // Both visibilities are set on every bind, because a recycled row keeps the visibility
        // from its previous item.
        holder.imgSave.setVisibility(View.VISIBLE);
        if (mImageFileList.get(position).getAbsolutePath().endsWith(".jpg")) {
            holder.relativePlay.setVisibility(View.GONE);
        } else {
            holder.relativePlay.setVisibility(View.VISIBLE);
        }
        // The listener captures the position as it was at bind time and saves the file found at
        // that index when tapped.
        holder.imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File root = Environment.getExternalStorageDirectory();
                File statusFolder = new File(root + CommonUtilsApp.whatsApp_saved_path);
                if (!statusFolder.exists()) {
                    statusFolder.mkdirs();
                }
                // The saved copy keeps the file name, so an earlier copy with the same name is
                // overwritten.
                File dest = new File(statusFolder + "/" + mImageFileList.get(position).getName());
                try {
                    copyFile(mImageFileList.get(position), dest);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 4 or more shows an ad, and the count is then reset to 1. For
                // example, starting at 1, three taps open directly and raise the count to 4, and
                // the fourth tap shows an ad. If neither ad is loaded, the item opens directly and
                // the next tap tries again.
                if (CommonUtilsApp.clickCountWhatsap >= 4) {
                    if (interstitialAdFb.isAdLoaded()) {
                        interstitialAdFb.show();
                        clickPosition = position;
                        CommonUtilsApp.clickCountWhatsap = 1;
                    } else if (interstitialAdmob.isLoaded()) {
                        interstitialAdmob.show();
                        clickPosition = position;
                        CommonUtilsApp.clickCountWhatsap = 1;
                    } else {
                        CommonUtilsApp.clickCountWhatsap++;
                        clickItem(position);
                    }
                } else {
                    CommonUtilsApp.clickCountWhatsap++;
                    clickItem(position);
                }
            }
        });
    }

    /**
     * Copies in 1024-byte chunks. Once every byte is written, it shows a toast, deletes the source
     * and calls click.click(0). If opening or copying throws, the error is logged, the source
     * stays, and the callback is not made. Streams are closed in finally, and only a failure there
     * reaches the caller's IOException handler.
     */
    private void copyFile(File source, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            Toast.makeText(context, "save status successfully!!", Toast.LENGTH_LONG).show();
            source.delete();
            click.click(0);


        } catch (Exception err) {
            Log.d("copying_error", err.toString());
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference rather than
        // copied, so changes made to it elsewhere show up here.
        return mImageFileList.size();
    }


    /**
     * Holds one row's views, which ButterKnife binds against the row's own view in the
     * constructor. The fields are package-private so the generated binding class can assign them.
     */
    public class ImagesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_status)
        ImageView mImage;

        @BindView(R.id.relativePlay)
        RelativeLayout relativePlay;
        @BindView(R.id.imgSave)
        ImageView imgSave;

        ImagesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
