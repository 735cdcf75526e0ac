/*
 * Robolectric tests that drive InstaaActivity through its post overlay, its clipboard-triggered
 * downloads and its saved tab, and also cover InstaMyDownloadActivity, HelpActivity and the Source
 * parsing helpers. setUp serves a small PNG and a post page from a local Loopback server. That
 * page carries an og:image tag pointing at the PNG and a JSON edge whose node text is the caption.
 * The tests place links on the real clipboard and read back toasts, DownloadManager requests,
 * started intents and files in the saved folder. The helpers drain the main looper after each
 * action so posted work runs before the asserts.
 */
package insta;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.jalnotia.status.Loopback;
import com.jalnotia.status.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import utils.CommonUtilsApp;
import utils.Source;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstaPostTest {

    /**
     * The hashtag tail "#beach #sun" is what the copy-tags button is expected to yield, and the
     * whole string is what copy and the caption view must show.
     */
    static final String CAPTION = "Sunny day #beach #sun";
    Application app = RuntimeEnvironment.getApplication();
    Loopback lb;
    File dir;
    String page, thumb;

    @Before
    public void setUp() throws Exception {
        // A static flag persists between tests in one process, so it is reset before each test.
        CommonUtilsApp.isFromGallery = false;
        // Built the same way as the folder the activity saves into, so files the tests create here
        // are the ones it checks and lists; mkdirs lets file() and createNewFile succeed.
        dir = new File(Environment.getExternalStorageDirectory() + CommonUtilsApp.insta_saved_path);
        dir.mkdirs();
        lb = new Loopback();
        // Real PNG bytes are served so that decoding yields a drawable; the overlay test waits for
        // image_status to get one.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // put registers the bytes at that path and returns the URL they are served at, which is
        // later compared with the download request URI.
        thumb = lb.put("/m/a.jpg", png.toByteArray());
        // The page body is the og:image tag followed by a JSON edges array; the caption must be
        // read from edges[0].node.text.
        page = lb.put("/instagram.com/p/x/", meta("image", thumb) + "{\"edges\":[{\"node\":{\"text\":\"" + CAPTION + "\"}}]}");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's shared click debounce enable clicks again for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        // Closes the server so each test starts with a fresh one from setUp.
        lb.close();
    }

    @Test
    public void overlayShowsThePostAndCopiesSharesClears() {
        // The video is listed before the image, and the share intent must keep that order.
        File video = new File(dir, "insta_v.mp4"), image = new File(dir, "insta_a.jpg");
        // With fromService set, the activity shows the given post directly from these extras
        // instead of reading the clipboard.
        Activity a = open(new Intent(app, InstaaActivity.class).putExtra("fromService", true)
                .putExtra("file", new ArrayList<>(Arrays.asList(video, image))).putExtra("url", page).putExtra("imageUrl", thumb));
        TextView desc = a.findViewById(R.id.txtDesc);
        // Caption and image both load in the background, so the test polls until both have
        // arrived.
        Loopback.waitFor(() -> desc.length() > 0 && ((ImageView) a.findViewById(R.id.image_status)).getDrawable() != null);
        assertEquals(CAPTION, desc.getText().toString());
        assertShown(a, true, R.id.cardDownload, R.id.imgPlay, R.id.imgMore, R.id.txtCopy, R.id.txtCopyTags);
        click(a, R.id.txtCopy);
        assertEquals(CAPTION, clip());
        click(a, R.id.txtCopyTags);
        // Copy-tags keeps only the hashtags from the caption, joined with a single space.
        assertEquals("#beach #sun", clip());
        click(a, R.id.fabShare);
        // Sharing goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(video), Uri.fromFile(image)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        TextView url = a.findViewById(R.id.edtUrl);
        url.setText(page);
        // The clear button must empty the URL field even when it holds a valid link.
        click(a, R.id.ivClear);
        assertEquals("", url.getText().toString());
        a.findViewById(R.id.cardDownload).performClick();
        // In this overlay mode, tapping the download card switches the pager to the saved tab
        // (index 1) instead of opening a gallery as in the next test.
        assertEquals(1, InstaaActivity.viewpagerMain.getCurrentItem());
    }

    @Test
    public void copiedLinkIsDownloadedOnResumeAndOnlyOnce() throws Exception {
        // Surrounding text is placed before the link, so the activity has to find the URL inside
        // the clip text.
        setClip("see " + page);
        Activity a = open(new Intent(app, InstaaActivity.class));
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Reading the clipboard on resume should queue exactly one request; the caption check
        // confirms the page was also parsed.
        Loopback.waitFor(() -> dm.getRequestCount() == 1 && ((TextView) a.findViewById(R.id.txtDesc)).length() > 0);
        File file = new File(dir, "insta_a.jpg");
        // An image-only post downloads the og:image URL into insta_a.jpg in the saved folder.
        assertEquals(thumb, shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals(file.getPath(), shadowOf(dm.getRequest(0)).getDestination().getPath());
        assertShown(a, true, R.id.cardDownload);
        // An image post hides the play and more buttons.
        assertShown(a, false, R.id.imgPlay, R.id.imgMore);
        a.findViewById(R.id.cardDownload).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(InstaGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(file, gallery.getSerializableExtra("file"));

        // With the target file now present, the download button must toast instead of queueing
        // again, switch to the saved tab, and leave the request count at 1.
        assertTrue(file.createNewFile());
        click(a, R.id.txtDownload);
        Loopback.waitFor(() -> "Already Downloaded!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, InstaaActivity.viewpagerMain.getCurrentItem());
        assertEquals(1, dm.getRequestCount());
    }

    @Test
    public void downloadButtonPrefersVideosAndReportsBadLinksAndEmptyPages() throws Exception {
        // A link that is not an Instagram post gives a toast as soon as the activity opens and
        // reads the clipboard.
        setClip("hello http://example.org/a");
        Activity a = open(new Intent(app, InstaaActivity.class));
        assertEquals("Please Copy Instagram Share URL", ShadowToast.getTextOfLatestToast());

        // The second video is there already; the others are still queued.
        assertTrue(new File(dir, "insta_v2.mp4").createNewFile());
        // Three og:video tags: one without an extension, one with a query, and one plain. The
        // expected titles insta_v1.mp4 and insta_v3.mp4 show the name comes from the last path
        // segment with the query dropped and .mp4 added. The image tag is not downloaded at all.
        setClip(lb.put("/instagram.com/p/v/", meta("image", thumb) + meta("video", lb.url("/m/v1"))
                + meta("video", lb.url("/m/v2.mp4?x=1")) + meta("video", lb.url("/m/v3.mp4"))));
        click(a, R.id.txtDownload);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Only two requests are expected, because insta_v2.mp4 already exists and is skipped with
        // the Already Downloaded toast.
        Loopback.waitFor(() -> dm.getRequestCount() == 2);
        assertEquals("insta_v1.mp4", shadowOf(dm.getRequest(0)).getTitle().toString());
        assertEquals("insta_v3.mp4", shadowOf(dm.getRequest(1)).getTitle().toString());
        assertEquals("Already Downloaded!", ShadowToast.getTextOfLatestToast());
        // A video post shows play and more.
        assertShown(a, true, R.id.imgPlay, R.id.imgMore);

        clipboard().clearPrimaryClip();
        click(a, R.id.txtDownload);
        // An empty clipboard gives the add_url_first prompt.
        assertEquals(a.getString(R.string.add_url_first), ShadowToast.getTextOfLatestToast());

        // This path is never registered with the server, so fetching it fails.
        setClip(lb.url("/instagram.com/p/gone/"));
        click(a, R.id.txtDownload);
        Loopback.waitFor(() -> "Please Check If Your Url is Correct!".equals(ShadowToast.getTextOfLatestToast()));
        // A page that loads but has no og tags gives a different toast from an unreachable URL.
        setClip(lb.put("/instagram.com/p/none/", "<html></html>"));
        click(a, R.id.txtDownload);
        Loopback.waitFor(() -> "Failed to Fetch Data".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may queue a download.
        assertEquals(2, dm.getRequestCount());
        // Every shown dialog must be dismissed after the failures, so no progress dialog is left
        // on screen.
        ShadowDialog.getShownDialogs().forEach(d -> assertFalse("progress left up", d.isShowing()));
    }

    @Test
    public void savedTabTogglesSelectionDeletesAfterConfirmingAndOpensFiles() throws Exception {
        // Modified times 1000, 2000 and 3000 ms give the list order newest first: last, mid, old.
        File old = file("insta_1.jpg", 1000), mid = file("insta_2.mp4", 2000), last = file("insta_3.jpg", 3000);
        Activity a = open(new Intent(app, InstaaActivity.class));
        InstaaActivity.viewpagerMain.setCurrentItem(1);
        // The saved tab loads its list after a delay, so 700 ms of looper time is run before the
        // grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView grid = a.findViewById(R.id.recyclerview_image);
        assertEquals(3, grid.getAdapter().getItemCount());
        View fab = a.findViewById(R.id.fabDelete);
        // A long press on row 0 opens the newest file in the gallery.
        assertOpensInGallery(grid, last);
        // A tap toggles selection, and the delete button is visible only while something is
        // selected.
        item(grid, 0).performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
        item(grid, 0).performClick();
        assertEquals(View.GONE, fab.getVisibility());
        // Selects rows 0 and 1 (last and mid) before confirming the delete.
        item(grid, 0).performClick();
        item(grid, 1).performClick();
        confirmDelete(fab, AlertDialog.BUTTON_POSITIVE);
        assertFalse(last.exists() || mid.exists());
        // Only old remains, and the delete button hides once the selection is gone.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void savedTabClosedBeforeItsListLoadsLoadsNothing() {
        // setup runs create, start and resume.
        ActivityController<InstaaActivity> c = Robolectric.buildActivity(InstaaActivity.class, new Intent(app, InstaaActivity.class)).setup();
        InstaaActivity.viewpagerMain.setCurrentItem(1);
        // The activity is destroyed while the saved tab's delayed load is still pending; the test
        // passes if running that delay afterwards throws nothing.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void myDownloadsDeletesOnlyAfterYesAndGoesBack() throws Exception {
        // last has the newer time, so it sits at position 0.
        File old = file("insta_1.jpg", 1000), last = file("insta_2.mp4", 2000);
        Activity a = Robolectric.buildActivity(InstaMyDownloadActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerview_image);
        View fab = a.findViewById(R.id.fabDelete);
        assertOpensInGallery(grid, last);
        item(grid, 0).performClick();
        // Declining keeps the file and also keeps the selection, so the next confirm deletes last
        // without selecting it again.
        confirmDelete(fab, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(last.exists());
        confirmDelete(fab, AlertDialog.BUTTON_POSITIVE);
        assertFalse(last.exists());
        assertTrue(old.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        // The back button finishes the activity.
        click(a, R.id.ivBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpOpensAndClosesAndReturningDoesNotFetchTheClipboard() {
        ActivityController<InstaaActivity> c = Robolectric.buildActivity(InstaaActivity.class, new Intent(app, InstaaActivity.class)).setup();
        // Runs the first resume's work before the link is copied, so only a later resume could
        // pick it up.
        idle();
        setClip(page);
        click(c.get(), R.id.ivHelp);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        Activity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        h.findViewById(R.id.imgClose).performClick();
        assertTrue(h.isFinishing());
        // Simulates coming back from the help screen; the URL field must stay empty, so this
        // resume does not read the clipboard.
        c.pause().resume();
        idle();
        assertEquals("", ((TextView) c.get().findViewById(R.id.edtUrl)).getText().toString());
    }

    @Test
    public void sourceGivesFirstGroupOrEmptyAndEveryMetaTagInOrder() {
        String html = meta("image", "i1") + meta("video", "v1") + meta("image", "i2");
        // getURL returns the first capture group of the first match, i1 here, and an empty string
        // when nothing matches.
        assertEquals("i1", Source.getURL(html, "content=\"([^\"]+)\""));
        assertEquals("", Source.getURL(html, "og:audio(.)"));
        // getArrayURL collects og:image contents and getVideoUrlList collects og:video contents,
        // each in page order.
        assertEquals(Arrays.asList("i1", "i2"), Source.getArrayURL(html));
        assertEquals(Arrays.asList("v1"), Source.getVideoUrlList(html));
    }

    /**
     * Builds one Open Graph meta tag, e.g. meta("video", "v1") gives <meta property="og:video"
     * content="v1"/>.
     */
    static String meta(String kind, String url) {
        return "<meta property=\"og:" + kind + "\" content=\"" + url + "\"/>";
    }

    /**
     * Creates an empty file with a chosen modified time; createNewFile is asserted, so the name
     * must not exist yet.
     */
    File file(String name, long modified) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        f.setLastModified(modified);
        return f;
    }

    static Activity open(Intent intent) {
        // setup drives the activity through create, start and resume; idle then runs the work it
        // posted.
        Activity a = Robolectric.buildActivity(InstaaActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Uses the view's resource entry name as the failure message, so a failed check names the
     * view.
     */
    static void assertShown(Activity a, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), shown, a.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    static View item(RecyclerView grid, int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the confirm dialog, presses the chosen button, and idles after each step so the dialog
     * appears and its handler runs.
     */
    static void confirmDelete(View fab, int button) {
        fab.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    void assertOpensInGallery(RecyclerView grid, File file) {
        // Long-presses the first row and checks the gallery was started with the given file.
        item(grid, 0).performLongClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(InstaGalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file, open.getSerializableExtra("file"));
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    void setClip(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
    }

    String clip() {
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }
}
