/*
 * Screen that turns automatic downloading on and off and launches Instagram. The switch state is
 * saved under AUTO_SAVE_ON. Turning it on starts CopyServiceForAutoDownload with the
 * start-foreground action and stops CopyService. Turning it off stops the auto-download service,
 * whose onDestroy starts CopyService again. The switch is held in a static field so the service's
 * stop action can uncheck it.
 */
package insta;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajts.androidmads.fontutils.FontUtils;
import com.jalnotia.status.R;
import com.appizona.yehiahd.fastsave.FastSave;

import moreapps.utils.CommanUtils;

import utils.CommonUtilsApp;
import utils.FastSaveConstant;
import utils.FbAdmobAdsUtils;

public class InstaAutoDownloadActivity extends AppCompatActivity {


    /**
     * Static so CopyServiceForAutoDownload can uncheck it when stopped from its notification; it
     * points at the switch of the most recently created screen.
     */
    public static SwitchCompat switchBox;
    @BindView(R.id.btnOpenInsta)
    Button btnOpenInsta;
    @BindView(R.id.btnDownload)
    Button btnDownload;
    @BindView(R.id.txtSwitchAuto)
    TextView txtSwitchAuto;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    FbAdmobAdsUtils fbAdmobAdsUtils;

    FontUtils fontUtils;
    CommanUtils commanUtils;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_auto_download);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {

        fbAdmobAdsUtils = new FbAdmobAdsUtils(this);
        fbAdmobAdsUtils.showBannerFb();

        fontUtils =new FontUtils();
        commanUtils = new CommanUtils(this);

        switchBox = findViewById(R.id.switchBox);

        fontUtils.applyFontToView(btnDownload,commanUtils.calligraphy());
        fontUtils.applyFontToView(btnOpenInsta,commanUtils.calligraphy());
        fontUtils.applyFontToView(txtSwitchAuto,commanUtils.robotLight());
        fontUtils.applyFontToView(txtTitle,commanUtils.bold());

        // The listener is attached before the saved state is applied below, so restoring "on"
        // fires it. The toast then shows and the start action is sent again, and the service
        // answers by reposting its foreground notification.
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is saved for both states; CopyServiceForAutoDownload also clears it
                // when it stops.
                FastSave.getInstance().saveBoolean(FastSaveConstant.AUTO_SAVE_ON, isChecked);

                if (isChecked) {
                    Toast.makeText(InstaAutoDownloadActivity.this, "Fast Downlaod Service Started", Toast.LENGTH_LONG).show();

                    btnOpenInsta.setBackgroundColor(getResources().getColor(R.color.white));
                    btnOpenInsta.setTextColor(getResources().getColor(R.color.colorPrimary));

                    startService(new Intent(InstaAutoDownloadActivity.this, CopyServiceForAutoDownload.class).setAction("statusinstafastsave.action.startforeground"));
                    // Stopping CopyService leaves only one service reacting to copied links.
                    stopService(new Intent(InstaAutoDownloadActivity.this, CopyService.class));

                } else {
                    Toast.makeText(InstaAutoDownloadActivity.this, "Fast Downlaod Service Stoped", Toast.LENGTH_LONG).show();
                    btnOpenInsta.setBackgroundColor(getResources().getColor(R.color.trans_black));
                    btnOpenInsta.setTextColor(getResources().getColor(R.color.black));
                    // stopService ends the service through onDestroy; the action set on this
                    // intent is not delivered to onStartCommand.
                    stopService(new Intent(InstaAutoDownloadActivity.this, CopyServiceForAutoDownload.class).setAction("statusinstafastsave.action.stopforeground"));

                }
            }
        });


        switchBox.setChecked(FastSave.getInstance().getBoolean(FastSaveConstant.AUTO_SAVE_ON));

        // The button colors are set again here because the listener only runs when setChecked
        // actually changes the state, which is not the case for a saved "off".
        if (switchBox.isChecked()) {
            btnOpenInsta.setTextColor(getResources().getColor(R.color.colorPrimary));
            btnOpenInsta.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            btnOpenInsta.setTextColor(getResources().getColor(R.color.black));
            btnOpenInsta.setBackgroundColor(getResources().getColor(R.color.trans_black));
        }
    }

    @OnClick({R.id.btnOpenInsta, R.id.btnDownload, R.id.iv_intro,R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOpenInsta:
                // Instagram is opened only while the switch is on; otherwise a toast asks the user
                // to turn auto-save on.
                if (switchBox.isChecked()) {
                    openApplication(CommonUtilsApp.Instagram_Package);
                } else {
                    Toast.makeText(this, "Please " + getString(R.string.switch_to_auto_save), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnDownload:
                startActivity(new Intent(this, InstaMyDownloadActivity.class));
                break;
            case R.id.iv_intro:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.ivBack:{
                onBackPressed();
                break;
            }

        }
    }

    /**
     * Opens an installed app by its package name. If the app has no launch intent, it falls back
     * to the app's store page through a market: link, and when no app handles that link, to the
     * web address built from CommonUtilsApp.playstore.
     */
    public void openApplication(String appPacakeName) {
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(appPacakeName);
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPacakeName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtilsApp.playstore + appPacakeName)));
            }
        }
    }

    /**
     * Starts the service with no action, so onStartCommand only registers the clipboard listener
     * and shows no notification; both version branches make the same call.
     */
    private void startServie() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startService(new Intent(this, CopyServiceForAutoDownload.class));
        } else {
            startService(new Intent(this, CopyServiceForAutoDownload.class));
        }


    }
}
