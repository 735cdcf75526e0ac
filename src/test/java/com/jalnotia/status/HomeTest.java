/*
 * Robolectric tests that drive the app's launch and home screen. home() sends the launcher intent
 * through the splash and builds MainActivity from the intent the splash started, so each call is
 * one more launch. That matters to the rate prompt's count. next() pops the started-activity queue
 * of the shadow application, so each assertion on it must follow the click that caused the intent.
 * Clicks drain the main looper, and permission helpers check and answer the storage request.
 */
package com.jalnotia.status;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import insta.InstaAutoDownloadActivity;
import com.appizona.yehiahd.fastsave.FastSave;

import moreapps.activity.AppListActivity;
import utils.CommonUtilsApp;
import utils.FastSaveConstant;
import whatsapp.WaActivity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: splash, rate prompt, home links, home buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The two storage permissions in the order the app requests them. assertArrayEquals depends on
     * this order, and the codes passed to answer line up with these names by index.
     */
    private static final String[] STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The application of the current Robolectric test; the queue of started activities read by
     * next() lives on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher intent and opens the home screen the splash leads to. */
    private MainActivity home() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SpalshScreen.class, launch).setup();
        // Advancing the fake clock five seconds lets the splash's delayed start fire, and the
        // intent it started is then used to build the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return Robolectric.buildActivity(MainActivity.class, next()).setup().get();
    }

    private Intent next() {
        // Pops the oldest queued activity intent, or gives null when none is left, so each call
        // consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the tasks the click posted to the main looper, so intents and dialogs they
        // produce exist before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the storage request (code 144) is the only thing started, no screen; returns it. */
    private Intent permissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(144, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // The request also shows up as a started activity with the platform's REQUEST_PERMISSIONS
        // action. The final assertNull proves that no screen opened alongside it.
        Intent request = next();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertNull(next());
        return request;
    }

    /** Answers the request the way the system's permission prompt does. */
    private void answer(Activity activity, Intent request, int... results) {
        // Names and grant codes travel as extras matched by index, so results must give one code
        // per STORAGE entry. Idling afterwards lets the activity's result handling run.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashShowsAppNameThenOpensHomeAfterFiveSeconds() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SpalshScreen splash = Robolectric.buildActivity(SpalshScreen.class, launch).setup().get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.tvAppName)).getText().toString());

        // The 4900 ms and 100 ms steps show that nothing starts just before the five-second mark
        // and the home screen starts exactly at it. The splash also finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eleventhLaunchShowsRatePromptAndLaterClosesIt() {
        // Launches 1 to 10 show no dialog and the eleventh shows the rate prompt. Its later button
        // only dismisses the prompt and starts nothing.
        for (int i = 1; i <= 10; i++) home();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tvLater).performClick();
        assertFalse(prompt.isShowing());
        assertNull(next());
    }

    @Test
    public void ratePromptReturnsEveryTenthLaunchUntilRateOpensTheStore() {
        for (int i = 1; i <= 11; i++) home();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLater).performClick();
        // After later was tapped on launch 11, launches 12 to 20 add no dialog and launch 21 shows
        // a second one, so the prompt comes back ten launches after the previous showing.
        for (int i = 12; i <= 20; i++) home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        home(); // 21st
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Tapping rate starts a view intent on the market scheme and closes the prompt. Launches
        // 22 to 31 then add no dialog, so rating stops further prompts.
        prompt.findViewById(R.id.tvRateUs).performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(prompt.isShowing());

        for (int i = 22; i <= 31; i++) home();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeLinksSendTheirIntents() {
        MainActivity home = home();

        // The email icon wraps a SENDTO mailto intent in a chooser. The inner intent is read back
        // from EXTRA_INTENT to check the address and subject.
        click(home, R.id.imgEmail);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.email), mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.eamilSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(home, R.id.ivMoreApps);
        assertEquals(AppListActivity.class.getName(), next().getComponent().getClassName());

        click(home, R.id.ivRateus);
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());

        // By default the like icon targets the page through the fb scheme.
        click(home, R.id.ivLike);
        assertEquals("fb://page/100000000000001", next().getDataString());
    }

    @Test
    public void rateAndRateUsAndLikeOpenTheWebPageWithoutTheirApps() throws Exception {
        // Only a browser is installed: no store app, no Facebook app.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers one activity that handles https view intents and turns on checkActivities, so
        // an intent no activity resolves cannot be started. The app must then fall back to its
        // https links.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        // Storing 10 as the open count makes this single home() call the eleventh launch, so the
        // rate prompt is already showing.
        FastSave.getInstance().saveInt(FastSaveConstant.APP_OPEN_COUNT, 10);
        MainActivity home = home();

        // With no market or fb handler installed, the prompt's rate button, the home rate icon and
        // the like icon each end on an https page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                next().getDataString());
        click(home, R.id.ivRateus);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                next().getDataString());
        click(home, R.id.ivLike);
        assertEquals("https://www.facebook.com/100000000000001", next().getDataString());
    }

    @Test
    public void homeButtonsAskForStorageAndOpenTheirScreensOnceHeld() {
        MainActivity home = home();

        // With both permissions denied, the WhatsApp button gets a request and then the refusal
        // dialog. The Instagram button, tapped while the permissions are still not held, asks
        // again.
        click(home, R.id.txtWhatsApp);
        answer(home, permissionRequest(home), PERMISSION_DENIED, PERMISSION_DENIED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(home, R.id.txtInsta);
        permissionRequest(home);

        // Once the permissions are granted, neither button requests anything and each opens its
        // screen. fromService is read with a default of true, so an absent extra would fail the
        // check.
        shadowOf(app).grantPermissions(STORAGE);
        click(home, R.id.txtWhatsApp);
        assertEquals(WaActivity.class.getName(), next().getComponent().getClassName());
        click(home, R.id.txtInsta);
        Intent insta = next();
        assertEquals(InstaAutoDownloadActivity.class.getName(), insta.getComponent().getClassName());
        assertFalse(insta.getBooleanExtra("fromService", true));
    }

    @Test
    public void permissionDialogAsksAgainOrOpensSettingsAndShowsOnlyOnRefusal() {
        MainActivity home = home();
        click(home, R.id.txtWhatsApp);
        // One denied permission of two is enough to bring up the dialog. Its positive button asks
        // again, and a full grant then adds no second dialog.
        answer(home, permissionRequest(home), PERMISSION_DENIED, PERMISSION_GRANTED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(home, permissionRequest(home), PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        click(home, R.id.txtInsta);
        // Tapping the negative button of the second refusal dialog opens this app's details page
        // in system settings, addressed with the package scheme.
        answer(home, permissionRequest(home), PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void sixthTapAndEveryFifthAfterShowAnAdThenOpenTheTappedScreen() {
        // Permissions are granted first so taps open screens instead of asking, and the tap
        // counter starts at zero.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity home = home();
        assertEquals(0, CommonUtilsApp.clickCountHomeScreen);

        for (int tap = 1; tap <= 16; tap++) {
            boolean insta = tap % 2 == 0;
            // The fb ad field is compared by identity before and after each tap. It differs only
            // at taps 6, 11 and 16, and each tap still opens its screen exactly once.
            Object ad = home.interstitialAdFb; // replaced only when a shown ad is closed
            click(home, insta ? R.id.txtInsta : R.id.txtWhatsApp);
            assertEquals("ad at tap " + tap, tap == 6 || tap == 11 || tap == 16, home.interstitialAdFb != ad);
            Class<?> screen = insta ? InstaAutoDownloadActivity.class : WaActivity.class;
            assertEquals("tap " + tap, screen.getName(), next().getComponent().getClassName());
            assertNull("tap " + tap, next());
        }

        // Taps 17-20 open their screens; at tap 21 no ad is loaded, so the screen opens at once
        // and tap 22 shows the ad.
        for (int tap = 17; tap <= 20; tap++) click(home, R.id.txtWhatsApp);
        // The real ad objects are kept aside and replaced by fresh ones with nothing loaded.
        // Clearing the queue drops the intents from taps 17 to 20.
        com.facebook.ads.InterstitialAd fb = home.interstitialAdFb;
        com.google.android.gms.ads.InterstitialAd admob = home.interstitialAdmob;
        home.interstitialAdFb = new com.facebook.ads.InterstitialAd(home, "");
        home.interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(home);
        shadowOf(app).clearNextStartedActivities();
        click(home, R.id.txtWhatsApp);
        assertEquals(WaActivity.class.getName(), next().getComponent().getClassName());
        home.interstitialAdFb = fb;
        home.interstitialAdmob = admob;
        // With the loaded ads put back, assertNotSame shows the fb field was replaced, which
        // happens only after a shown ad, before the screen opens.
        click(home, R.id.txtInsta);
        assertNotSame(fb, home.interstitialAdFb);
        assertEquals(InstaAutoDownloadActivity.class.getName(), next().getComponent().getClassName());
    }
}
