/*
 * Robolectric tests for the Instagram clipboard services and the auto-download screen. Each test
 * gets a new Loopback server whose URLs serve as post pages and media files. Pages are built with
 * InstaPostTest.meta and copied to the clipboard with copy(). The tests then wait on the main
 * looper for files, toasts, notifications or overlay views. run() starts a service and then clears
 * the started-service queue, so later queue checks see only what the code under test starts.
 */
package insta;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalnotia.status.Loopback;
import com.jalnotia.status.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import utils.CommonUtilsApp;
import utils.FastSaveConstant;

import static insta.InstaPostTest.meta;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipboardServicesTest {

    /**
     * The actions that start and stop the auto-download service in the foreground; assertService
     * compares them with the intents the screen and the notification send.
     */
    static final String START = "statusinstafastsave.action.startforeground";
    static final String STOP = "statusinstafastsave.action.stopforeground";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The saved-Instagram folder under external storage, where downloads are checked by file name.
     */
    File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilsApp.insta_saved_path);
    Loopback lb;

    @Before
    public void setUp() throws Exception {
        lb = new Loopback();
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's shared click debounce enable clicks again for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        // Stops the server this test started.
        lb.close();
    }

    @Test
    public void switchIsKeptAndStartsAndStopsTheAutoService() {
        // A popup-service start with no action is already queued before the screen is built.
        assertService(CopyService.class, null, shadowOf(app).getNextStartedService());
        Robolectric.buildActivity(InstaAutoDownloadActivity.class).setup();
        // Checking the switch stores the auto-save flag, starts the auto service with the start
        // action and stops the popup service.
        InstaAutoDownloadActivity.switchBox.setChecked(true);
        assertTrue(autoSave());
        Intent start = shadowOf(app).getNextStartedService();
        assertService(CopyServiceForAutoDownload.class, START, start);
        assertService(CopyService.class, null, shadowOf(app).getNextStoppedService());
        ServiceController<CopyServiceForAutoDownload> auto = run(CopyServiceForAutoDownload.class, start);
        // The foreground notification is the one posted as id 101. Its custom view is inflated
        // here so the stop button can be clicked as from the shade.
        Notification status = shadowOf(auto.get()).getLastForegroundNotification();
        assertSame(status, notifications().getNotification(101));
        View stop = status.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txtStop);

        // A second screen reads the stored flag back into the switch, and with auto-save on it
        // stops the popup service again.
        Robolectric.buildActivity(InstaAutoDownloadActivity.class).setup();
        assertTrue(InstaAutoDownloadActivity.switchBox.isChecked());
        assertService(CopyService.class, null, shadowOf(app).getNextStoppedService());
        // Clearing here makes the next started service the one the stop button sends.
        shadowOf(app).clearStartedServices();
        stop.performClick();
        Intent stopIntent = shadowOf(app).getNextStartedService();
        assertService(CopyServiceForAutoDownload.class, STOP, stopIntent);
        // The stop intent makes the service stop itself, uncheck the switch and be stopped.
        // Destroying it clears the flag and starts the popup service again.
        auto.withIntent(stopIntent).startCommand(0, 2);
        assertTrue(shadowOf(auto.get()).isStoppedBySelf());
        assertFalse(InstaAutoDownloadActivity.switchBox.isChecked());
        assertEquals(CopyServiceForAutoDownload.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        auto.destroy();
        assertFalse(autoSave());
        assertService(CopyService.class, null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void autoServiceDownloadsTheVideosOfACopiedLink() {
        // The page holds two videos, one URL with a query string, and one image. Only the videos
        // are downloaded, each named insta_ plus the last path segment without the query, and the
        // image is never requested.
        String page = lb.put("/instagram.com/p/x/", meta("video", media("/m/v1.mp4"))
                + meta("video", media("/m/v2.mp4") + "?x=1") + meta("image", media("/m/a.jpg")));
        run(CopyServiceForAutoDownload.class, new Intent(app, CopyServiceForAutoDownload.class).setAction(START));
        copy(page);
        // Waits until notification 2 reads Download completed; its tap intent opens the downloads
        // screen.
        Loopback.waitFor(() -> completed(2) != null);
        assertTrue(new File(dir, "insta_v1.mp4").exists());
        assertTrue(new File(dir, "insta_v2.mp4").exists());
        assertNull(lb.hits.get("/m/a.jpg"));
        Intent open = shadowOf(completed(2).contentIntent).getSavedIntent();
        assertEquals(InstaMyDownloadActivity.class.getName(), open.getComponent().getClassName());

        // The first video is there, the second is still downloaded.
        assertTrue(new File(dir, "insta_v2.mp4").delete());
        copy(page);
        waitForToast("Already Downloaded");
        Loopback.waitFor(() -> new File(dir, "insta_v2.mp4").exists());
        // A hit count of 1 shows that the file already on disk was skipped without a new request.
        assertEquals(1, (int) lb.hits.get("/m/v1.mp4"));
    }

    @Test
    public void autoServiceToastsForAPageWithoutMediaAndABadLink() {
        run(CopyServiceForAutoDownload.class, new Intent(app, CopyServiceForAutoDownload.class).setAction(START));
        // A URI clip is set and the clipboard cleared before the first link is copied.
        clipboard().setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        clipboard().clearPrimaryClip();
        copy(lb.put("/instagram.com/p/empty/", "<html></html>"));
        // A page with no media toasts Failed to Fetch Data, and a path the server answers with 404
        // toasts the URL check message.
        waitForToast("Failed to Fetch Data");
        copy(lb.url("/instagram.com/p/missing/"));
        waitForToast("Please Check If Your Url is Correct!");
        // A failed download is told of, and the next one still runs.
        copy(lb.put("/instagram.com/p/y/", meta("video", lb.url("/m/gone.mp4")) + meta("video", media("/m/v3.mp4"))));
        Loopback.waitFor(() -> new File(dir, "insta_v3.mp4").exists());
        // Notification 1 holds the failed text for the missing video, while v3 is still saved.
        assertEquals("Download failed", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void popupServiceQueuesTheMediaAndItsOverlayOpensThePost() throws Exception {
        // An image used as the thumbnail and three videos, c with no extension. b exists as a file
        // beforehand, so only a and c are queued.
        String a = media("/m/a.mp4") + "?x=1", b = media("/m/b.mp4"), c = media("/m/c"), thumb = media("/m/t.jpg");
        String page = lb.put("/instagram.com/p/x/", meta("image", thumb) + meta("video", a) + meta("video", b) + meta("video", c));
        run(CopyService.class, new Intent(app, CopyService.class));
        List<File> files = Arrays.asList(new File(dir, "insta_a.mp4"), new File(dir, "insta_b.mp4"), new File(dir, "insta_c.mp4"));
        dir.mkdirs();
        // createNewFile must succeed, so insta_b.mp4 did not exist before; its presence alone
        // makes the service skip b and toast.
        assertTrue(files.get(1).createNewFile());
        copy(page);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Waits for the one overlay view added through the window manager.
        Loopback.waitFor(() -> wm.getViews().size() == 1);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dm.getRequestCount());
        // Requests 0 and 1 are a and c in page order, saved to files 0 and 2. c gets the .mp4 name
        // although its URL has no extension.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? a : c, shadowOf(dm.getRequest(i)).getUri().toString());
            assertEquals(files.get(2 * i).getPath(), shadowOf(dm.getRequest(i)).getDestination().getPath());
        }
        // Tapping the overlay image removes it and opens the post screen. The screen gets the page
        // URL, the image as thumbnail, fromService true and the full file list, which includes the
        // skipped b.
        wm.getViews().get(0).findViewById(R.id.img).performClick();
        assertTrue(wm.getViews().isEmpty());
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(InstaaActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(page, post.getStringExtra("url"));
        assertEquals(thumb, post.getStringExtra("imageUrl"));
        assertTrue(post.getBooleanExtra("fromService", false));
        assertEquals(files, post.getSerializableExtra("file"));
    }

    @Test
    public void buttonsOpenInstagramDownloadsHelpAndBack() {
        InstaAutoDownloadActivity a = Robolectric.buildActivity(InstaAutoDownloadActivity.class).setup().get();
        // With auto-save off, the open button only toasts the prompt and starts nothing.
        click(a, R.id.btnOpenInsta);
        assertEquals("Please " + a.getString(R.string.switch_to_auto_save), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        InstaAutoDownloadActivity.switchBox.setChecked(true);
        // With the switch on and no Instagram app, the button opens the store page. Once an
        // activity with the launcher filter is registered for the Instagram package, it starts
        // that activity instead.
        click(a, R.id.btnOpenInsta);
        assertEquals("market://details?id=com.instagram.android", shadowOf(app).getNextStartedActivity().getDataString());
        ComponentName insta = new ComponentName(CommonUtilsApp.Instagram_Package, "com.instagram.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(insta);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(insta, launcher);
        click(a, R.id.btnOpenInsta);
        assertEquals(insta, shadowOf(app).getNextStartedActivity().getComponent());
        click(a, R.id.btnDownload);
        assertScreen(InstaMyDownloadActivity.class);
        click(a, R.id.iv_intro);
        assertScreen(HelpActivity.class);
        click(a, R.id.ivBack);
        assertTrue(a.isFinishing());
    }

    <T extends Service> ServiceController<T> run(Class<T> type, Intent intent) {
        // Creates the service and delivers one start command with start id 1. Clearing afterwards
        // drops any starts made during creation.
        ServiceController<T> c = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        shadowOf(app).clearStartedServices();
        return c;
    }

    String media(String path) {
        // Serves the path's own bytes at that path and gives its URL, so each file's content
        // differs and every request shows in hits.
        return lb.put(path, path.getBytes());
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("link", text));
    }

    static void waitForToast(String text) {
        Loopback.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    Notification completed(int id) {
        Notification n = notifications().getNotification(id);
        // Only a notification whose text reads Download completed counts. A progress or failed one
        // at that id gives null, so the wait keeps polling.
        return n != null && "Download completed".equals(n.extras.getString(Notification.EXTRA_TEXT)) ? n : null;
    }

    static boolean autoSave() {
        return FastSave.getInstance().getBoolean(FastSaveConstant.AUTO_SAVE_ON);
    }

    static void assertService(Class<?> type, String action, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The action is compared with assertEquals, so passing null checks that the intent has no
        // action.
        assertEquals(action, intent.getAction());
    }

    void assertScreen(Class<?> type) {
        assertEquals(type.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    static void click(InstaAutoDownloadActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
