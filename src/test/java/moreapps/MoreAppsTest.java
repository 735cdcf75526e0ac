/*
 * Robolectric tests for the more-apps list screen (AppListActivity) and the full-screen Core
 * activity. Each test points the static Constant.MORE_APP_API at a local Loopback server, and
 * restore puts the original value back. loaded() serves a JSON Data array of three entries, one of
 * them this app's own package, and waits until the list has an adapter. The tests then check which
 * rows appear and which store intent a tap starts. They also cover offline start, a missing
 * endpoint and a non-JSON answer.
 */
package moreapps;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.status.Loopback;
import com.jalnotia.status.R;

import insta.Core;
import moreapps.activity.AppListActivity;
import moreapps.utils.Constant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (more apps list) and 14 (Core). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Keeps the original endpoint, because the tests overwrite a static field that outlives each
     * test.
     */
    private final String api = Constant.MORE_APP_API;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers cannot throw checked exceptions, so construction goes through newServer,
     * which wraps a failure in an AssertionError.
     */
    private final Loopback server = newServer();

    private static Loopback newServer() {
        try {
            return new Loopback();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void restore() {
        // Lets ButterKnife's shared click debounce enable clicks again for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        Constant.MORE_APP_API = api;
        server.close();
    }

    private String entry(String pkg) {
        // Title is "N " plus the package and description is "D " plus the package, so dropping the
        // first two title characters gives the package back. The icon points at the server's
        // /icon.png.
        return "{\"id\":\"1\",\"app_name\":\"N " + pkg + "\",\"package_name\":\"" + pkg
                + "\",\"icon_url\":\"" + server.url("/icon.png") + "\",\"image_url\":\"\","
                + "\"company_id\":\"5\",\"company_name\":\"C\",\"description\":\"D " + pkg + "\"}";
    }

    private ListView open() {
        return Robolectric.buildActivity(AppListActivity.class).setup().get().findViewById(R.id.listApp);
    }

    /** Opens the list served with this app and two others, once it has its adapter. */
    private ListView loaded() {
        // The icon is registered before the list loads, so the icon request succeeds.
        server.put("/icon.png", "x");
        Constant.MORE_APP_API = server.put("/apps", "{\"Data\":[" + entry(app.getPackageName())
                + "," + entry("p.one") + "," + entry("p.two") + "]}");
        ListView list = open();
        Loopback.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and checks it opened the store page of the app the row shows. */
    private void assertTapOpensStore(View row, String prefix) {
        row.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URL is the prefix followed by the package taken from the row's title.
        assertEquals(prefix + text(row, R.id.txtTitle).substring(2), store.getDataString());
    }

    @Test
    public void listsOtherAppsWithIconAndTapOpensStorePage() {
        ListView list = loaded();
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        // Three entries are served but only two rows appear: the entry for this app's own package
        // is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            shown.add(text(row, R.id.txtTitle) + "|" + text(row, R.id.txtDescription));
        }
        assertEquals(new HashSet<>(Arrays.asList("N p.one|D p.one", "N p.two|D p.two")), shown);
        // Confirms the row icon was actually requested from icon_url.
        Loopback.waitFor(() -> server.hits.containsKey("/icon.png"));
        // By default the tap opens the market: URL.
        assertTapOpensStore(list.getChildAt(1), "market://details?id=");
    }

    @Test
    public void recycledRowAndMissingStoreAppStillOpenTheRightPage() {
        ListView list = loaded();
        View first = list.getAdapter().getView(0, null, list);
        String firstTitle = text(first, R.id.txtTitle);
        // Passing the first row as the recycled view for position 1 must rebind the title, so the
        // tap then opens the second app, not the first.
        View row = list.getAdapter().getView(1, first, list);
        assertNotEquals(firstTitle, text(row, R.id.txtTitle));
        assertTapOpensStore(row, "market://details?id=");

        // No store app: only the web page can be opened.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + text(row, R.id.txtTitle).substring(2))),
                new android.content.pm.ResolveInfo());
        assertTapOpensStore(row, "https://play.google.com/store/apps/details?id=");
    }

    @Test
    public void offlineShowsToastAndMakesNoRequest() throws Exception {
        Constant.MORE_APP_API = server.put("/apps", "{\"Data\":[" + entry("p.one") + "]}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = open();
        assertEquals(app.getString(R.string.inter_alert), ShadowToast.getTextOfLatestToast());
        // The sleep gives any stray background request time to reach the server before the looper
        // runs its callbacks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.hits.isEmpty());
        assertNull(list.getAdapter());
    }

    @Test
    public void failedRequestOrBadAnswerLeavesListEmpty() throws Exception {
        server.put("/bad", "<html>not json</html>");
        // /missing is never registered, and /bad answers with HTML instead of JSON; each must
        // leave the list without an adapter.
        for (String path : new String[] {"/missing", "/bad"}) {
            Constant.MORE_APP_API = server.url(path);
            ListView list = open();
            // Waits until the request was actually made, then lets its callback run, so a null
            // adapter is not just a result of checking too early.
            Loopback.waitFor(() -> server.hits.containsKey(path));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(path, list.getAdapter());
        }
    }

    @Test
    public void coreIsFullScreenAndClosesOnTap() {
        Core core = Robolectric.buildActivity(Core.class).setup().get();
        int flags = core.getWindow().getAttributes().flags;
        // The window must carry FLAG_FULLSCREEN.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(core.isFinishing());
        core.findViewById(R.id.relativeMain).performClick();
        assertTrue(core.isFinishing());
    }
}
