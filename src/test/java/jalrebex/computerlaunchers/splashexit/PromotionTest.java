/*
 * Tests start a local PromotionServer on the port from promotion_server_url and check that the
 * home activity fetches the promotion list, shows it with its icons and opens each cell's link.
 * The list's JSON and fetch time are stored in preferences. Within 6 hours the stored list is
 * reused without a new request; after that it is fetched again. The token is sent only once.
 * Network work runs on real threads, so idleUntil alternates main-looper runs with short sleeps,
 * and the server is stopped after each test.
 */
package jalrebex.computerlaunchers.splashexit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.Callable;

import jalrebex.computerlaunchers.Home;
import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;
import jalrebex.computerlaunchers.splashexit.tokandata.PreferencesUtils;
import promotion.PromotionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the desktop's promotion list from the stand-in server, kept 6 hours, and the token. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private PromotionServer server;

    @After
    public void stopServer() {
        // Stopping the server frees its fixed port for the next test; it is null if the test never
        // started one.
        if (server != null) server.stop();
    }

    /**
     * Up to 200 rounds of idle, check and 25 ms sleep give about 5 s of waiting before the test
     * fails.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static RecyclerView appList(MainActivity home) {
        return (RecyclerView) home.findViewById(R.id.grid_More_Apps);
    }

    /**
     * Returns true only when every adapter position has a bound holder with a drawable set; an
     * empty adapter also gives true, so callers check the count too.
     */
    private static boolean iconsShown(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(i);
            if (cell == null || ((ImageView) cell.itemView.findViewById(R.id.imv_item_splash_icon)).getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void listIsFetchedKeptSixHoursAndOpensLinks_tokenSentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test server listens on the port written in the app's own URL, so the app reaches it
        // without any change.
        int port = Uri.parse(app.getString(R.string.promotion_server_url)).getPort();
        server = PromotionServer.start(port, new File("stubs/promotion/apps.json"));
        PreferencesUtils pref = PreferencesUtils.getInstance(app);

        final MainActivity home = Home.start();
        // Waiting for both the adapter and the first token means the list load and the token post
        // have both finished.
        idleUntil(() -> appList(home).getAdapter() != null && server.tokens().size() == 1);
        assertEquals(Arrays.asList("Notes", "Weather", "Radio", "More"), DesktopPartial.listName);
        assertEquals(4, appList(home).getAdapter().getItemCount());
        // The icons come from the stand-in too, and the cells show them.
        idleUntil(() -> server.icons().size() == 4 && iconsShown(appList(home)));
        assertEquals(new HashSet<>(Arrays.asList("notes.png", "weather.png", "radio.png", "more.png")), new HashSet<>(server.icons()));
        // The raw list is stored under splash1_json; the next start reads it from there.
        assertTrue(pref.getPrefString("splash1_json").contains("example.notes"));
        assertEquals(1, server.listRequests());
        assertTrue(server.tokens().get(0).startsWith("app_name=" + Uri.encode(app.getString(R.string.app_name))));

        // A tap opens the cell's link; the More cell opens the list's ac_link.
        RecyclerView list = appList(home);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://apps.example/details?id=example.notes"), open.getData());
        // Position 3 is the "More" cell, which opens the list's ac_link, not a cell link.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Uri.parse("https://apps.example/developer"), shadowOf(home).getNextStartedActivity().getData());

        // Within 6 hours the stored list is shown at once, and the token is not sent again.
        MainActivity second = Home.start();
        assertNotNull(appList(second).getAdapter());
        // The short sleep and idle give any fetch the second start might make time to reach the
        // server; the counts must stay at 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.listRequests());
        assertEquals(1, server.tokens().size());

        // A list 6 hours old is fetched again.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The fetch time is stored as dd-MM-yyyy HH:mm:ss text; setting it 6 × 3600 × 1000 =
        // 21,600,000 ms back checks that exactly 6 hours already counts as stale.
        pref.setPrefString("time_of_get_app_splash", sdf.format(new Date(System.currentTimeMillis() - 6 * 3600 * 1000L)));
        Home.start();
        idleUntil(() -> server.listRequests() == 2);
    }

    @Test
    public void offlineWithNothingStoredShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity home = Home.start();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // With no network and nothing stored, no adapter is set, and splash1_json reads as the
        // empty default.
        assertNull(appList(home).getAdapter());
        assertEquals("", PreferencesUtils.getInstance(app).getPrefString("splash1_json"));
        // The token waits for an online start.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
    }
}
