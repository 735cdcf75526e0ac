/*
 * Robolectric tests for the WhatsApp status screens. They cover WaActivity's status and saved
 * pages, the GalleryActivity and SavedGalleryActivity viewers, the help screen, the
 * GalleryViewPager adapter and FileProvider listing. Tests write real files into the statuses
 * folder and the saved folder under external storage. Their modified times fix the newest-first
 * order the grids show. The static tap counter CommonUtilsApp.clickCountWhatsap is reset before
 * each test, because the interstitial test depends on its count. Helpers advance the main looper
 * so delayed page loads and row animations finish before rows are looked up or tapped.
 */
package whatsapp;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jalnotia.status.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.CommonUtilsApp;
import whatsapp.adapter.GalleryViewPager;
import whatsapp.fragments.GalleryViewFragment;
import whatsapp.fragments.SavedFragment;
import whatsapp.fragments.StatusFragment;
import whatsapp.utils.FileProvider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The folder the status page lists.
     */
    private final File statuses = new File(root, "WhatsApp/Media/.Statuses");
    /**
     * Built the same way as the folder saved statuses are written to and listed from.
     */
    private final File saved = new File(root + CommonUtilsApp.whatsApp_saved_path);

    @Before
    public void resetTapCount() {
        // The counter starts at 1; the interstitial test traces its value tap by tap from there.
        CommonUtilsApp.clickCountWhatsap = 1;
    }

    @After
    public void enableClicks() {
        // Lets ButterKnife's shared click debounce enable clicks again for later tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes "data of <name>" so moved and copied files can be compared by content; mkdirs lets
     * the first file in a folder be created.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), ("data of " + name).getBytes());
        f.setLastModified(modified);
        return f;
    }

    /** Lets delayed work run: the saved page's load, row animations. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private WaActivity startWa() {
        return Robolectric.buildActivity(WaActivity.class).setup().get();
    }

    /** The grid of the given page, as the window lays it out. */
    private static RecyclerView list(WaActivity wa, Class<? extends Fragment> page) {
        // Lets the pages attach and load before their fragments are searched. The AssertionError
        // fires when no fragment of that class exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : wa.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview_image);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(RecyclerView r, int position) {
        // findViewByPosition returns null for rows not laid out, so the assert names the missing
        // position.
        View row = r.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not on screen", row);
        return row;
    }

    private Intent tap(RecyclerView r, int position) {
        row(r, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started activity, or null when the tap started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends GalleryActivity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected viewer before building it from that intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T g = Robolectric.buildActivity(type, intent).setup().get();
        later();
        return g;
    }

    private static int count(RecyclerView r) {
        // A page without an adapter counts as empty.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    @Test
    public void statusTapOpensImageOrVideo() throws Exception {
        // a.jpg has the newer time (2,000,000 ms), so it is row 0 and b.mp4 is row 1.
        File jpg = file(statuses, "a.jpg", 2000_000);
        File mp4 = file(statuses, "b.mp4", 1000_000);
        RecyclerView grid = list(startWa(), StatusFragment.class);
        assertEquals(2, count(grid));

        Intent intent = tap(grid, 0);
        assertEquals(jpg, intent.getSerializableExtra("file"));
        // Type "i" marks an image and "v" a video; position carries the tapped row.
        assertEquals("i", intent.getStringExtra("type"));
        assertEquals(0, intent.getIntExtra("position", -1));
        GalleryActivity image = open(GalleryActivity.class, intent);
        assertEquals(View.VISIBLE, image.galleryImage.getVisibility());
        assertEquals(View.GONE, image.videoview.getVisibility());

        intent = tap(grid, 1);
        assertEquals("v", intent.getStringExtra("type"));
        GalleryActivity video = open(GalleryActivity.class, intent);
        assertEquals(View.VISIBLE, video.videoview.getVisibility());
        assertEquals(View.GONE, video.galleryImage.getVisibility());
        // The video viewer plays the file's own file: URI.
        assertEquals(Uri.fromFile(mp4).toString(), shadowOf(video.videoview).getVideoURIString());
    }

    @Test
    public void everyFourthTapShowsInterstitialThenOpensTappedFile() throws Exception {
        List<File> files = Arrays.asList(file(statuses, "a.jpg", 2000_000), file(statuses, "b.mp4", 1000_000));
        RecyclerView grid = list(startWa(), StatusFragment.class);
        // Eight taps, with tap 4 on row 1. The counter should read 2, 3 and 4 after taps 1 to 3,
        // then 1 after tap 4, and repeat for taps 5 to 8. Every tap, including those that show the
        // interstitial, must open exactly the tapped file and start no second activity.
        for (int i = 1; i <= 8; i++) {
            int position = i == 4 ? 1 : 0;
            Intent intent = tap(grid, position);
            assertNotNull("tap " + i + " opened nothing", intent);
            assertEquals("tap " + i, files.get(position), intent.getSerializableExtra("file"));
            assertNull(shadowOf(app).getNextStartedActivity());
            // the count restarts only when the interstitial was shown
            assertEquals("tap " + i, i % 4 == 0 ? 1 : i % 4 + 1, CommonUtilsApp.clickCountWhatsap);
        }
    }

    @Test
    public void rowSaveMovesStatusAndBothListsFollow() throws Exception {
        File jpg = file(statuses, "a.jpg", 2000_000);
        File mp4 = file(statuses, "b.mp4", 1000_000);
        WaActivity wa = startWa();
        RecyclerView grid = list(wa, StatusFragment.class);
        // Saves the newest status, a.jpg, from its row button.
        row(grid, 0).findViewById(R.id.imgSave).performClick();

        assertEquals("save status successfully!!", ShadowToast.getTextOfLatestToast());
        // Saving from the row moves the file: the status is gone and its bytes are now in the
        // saved folder.
        assertFalse(jpg.exists());
        assertEquals("data of a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));
        // The grid is fetched again because the page reloads after the move; only b.mp4 is left to
        // tap.
        grid = list(wa, StatusFragment.class);
        assertEquals(1, count(grid));
        assertEquals(mp4, tap(grid, 0).getSerializableExtra("file"));

        ((ViewPager) wa.findViewById(R.id.viewpager_main)).setCurrentItem(1);
        // Switches to the saved page and lets its delayed load run.
        later();
        RecyclerView savedGrid = list(wa, SavedFragment.class);
        assertEquals(1, count(savedGrid));
        // Rows in the saved list hide their save button.
        assertEquals(View.GONE, row(savedGrid, 0).findViewById(R.id.imgSave).getVisibility());
    }

    @Test
    public void galleryMenuSavesCopyAndShares() throws Exception {
        File jpg = file(statuses, "a.jpg", 2000_000);
        GalleryActivity g = open(GalleryActivity.class, tap(list(startWa(), StatusFragment.class), 0));

        // Saving from the gallery menu copies instead of moving: the original still exists and the
        // copy matches it byte for byte.
        g.onOptionsItemSelected(g.toolbar.getMenu().findItem(R.id.menu_item_save));
        File copy = new File(saved, "a.jpg");
        assertTrue("no copy in the saved folder", copy.exists());
        assertArrayEquals(Files.readAllBytes(jpg.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Status Saved!!", ShadowToast.getTextOfLatestToast());

        // Sharing wraps a single ACTION_SEND with the file's URI in a chooser.
        g.onOptionsItemSelected(g.toolbar.getMenu().findItem(R.id.menu_item_share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(jpg), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savedListOpensFileAndDeletesSelection() throws Exception {
        // s.jpg is newer, so it is row 0 and t.mp4 is row 1.
        File jpg = file(saved, "s.jpg", 2000_000);
        File mp4 = file(saved, "t.mp4", 1000_000);
        WaActivity wa = startWa();
        ((ViewPager) wa.findViewById(R.id.viewpager_main)).setCurrentItem(1);
        later();
        RecyclerView grid = list(wa, SavedFragment.class);
        assertEquals(2, count(grid));
        // The delete button sits next to the grid in the same parent view.
        View fab = ((ViewGroup) grid.getParent()).findViewById(R.id.fabDelete);

        // A long press opens the file in the saved viewer without selecting the row.
        assertTrue(row(grid, 1).performLongClick());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(mp4, intent.getSerializableExtra("file"));
        SavedGalleryActivity one = open(SavedGalleryActivity.class, intent);
        assertEquals(Uri.fromFile(mp4).toString(), shadowOf(one.videoview).getVideoURIString());
        // The saved viewer offers share but no save item.
        assertNull("saved file offered to save onto itself", one.toolbar.getMenu().findItem(R.id.menu_item_save));
        assertNotNull(one.toolbar.getMenu().findItem(R.id.menu_item_share));

        // a tap toggles the selection, the delete button shows only while something is selected
        row(grid, 0).performClick();
        later();
        grid = list(wa, SavedFragment.class);
        // Rows are rebound after a selection change, so the grid is fetched again; a selected
        // row's image is drawn at half alpha.
        assertEquals(0.5f, row(grid, 0).findViewById(R.id.image_status).getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, fab.getVisibility());
        row(grid, 0).performClick();
        later();
        grid = list(wa, SavedFragment.class);
        assertEquals(1f, row(grid, 0).findViewById(R.id.image_status).getAlpha(), 0.01f);
        assertEquals(View.GONE, fab.getVisibility());
        // Taps that only toggle selection must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Selects only s.jpg, then confirms the delete; t.mp4 must survive.
        row(grid, 0).performClick();
        fab.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertFalse(jpg.exists());
        assertTrue(mp4.exists());
        grid = list(wa, SavedFragment.class);
        assertEquals(1, count(grid));
    }

    @Test
    public void helpOpensAndCloses() {
        startWa().findViewById(R.id.iv_intro).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WhatsappHelpActivity.class.getName(), intent.getComponent().getClassName());
        WhatsappHelpActivity help = Robolectric.buildActivity(WhatsappHelpActivity.class, intent).setup().get();
        later();
        help.findViewById(R.id.imgClose).performClick();
        assertTrue(help.isFinishing());
        later();
    }

    @Test
    public void galleryViewPagerShowsEachFile() throws Exception {
        List<File> files = Arrays.asList(file(statuses, "a.jpg", 2000_000), file(statuses, "b.mp4", 1000_000));
        WaActivity wa = startWa();
        ViewPager pager = new ViewPager(wa);
        // The pager gets a generated id and is attached to the activity's content view so the
        // adapter's page fragments can be added into it.
        pager.setId(View.generateViewId());
        ((ViewGroup) wa.findViewById(android.R.id.content)).addView(pager);
        pager.setAdapter(new GalleryViewPager(wa.getSupportFragmentManager(), files));
        later();

        List<Uri> shown = new ArrayList<>();
        // For each page fragment, the uri argument decides the view: an ImageView for .jpg,
        // otherwise a VideoView playing that URI. Every page view must be a child of this pager.
        for (Fragment f : wa.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryViewFragment) {
                Uri uri = f.getArguments().getParcelable("uri");
                shown.add(uri);
                if (uri.getPath().endsWith(".jpg")) {
                    assertTrue(f.getView() instanceof ImageView);
                } else {
                    assertEquals(uri.toString(), shadowOf((VideoView) f.getView()).getVideoURIString());
                }
                assertSame(pager, f.getView().getParent());
            }
        }
        // Both files get a page, in list order.
        assertEquals(Arrays.asList(Uri.fromFile(files.get(0)), Uri.fromFile(files.get(1))), shown);
    }

    @Test
    public void fileProviderListsMediaNewestFirst() throws Exception {
        // note.txt has the newest time but is not an image or video, so it must be left out; the
        // rest come back newest first as new, mid, old.
        File old = file(statuses, "old.jpg", 1000_000);
        file(statuses, "note.txt", 4000_000);
        File newest = file(statuses, "new.mp4", 3000_000);
        File mid = file(statuses, "mid.jpg", 2000_000);
        assertEquals(Arrays.asList(newest, mid, old), FileProvider.getWhatsAppStatus());
        // The saved folder is empty here, so its listing is empty rather than failing.
        assertTrue(FileProvider.getWhatsAppSavedStatus().isEmpty());
    }
}
