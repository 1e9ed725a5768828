/*
 * Runs Robolectric tests that drive the launcher and the detail screen through views, menus and
 * intents, and tests RestClient against a loopback JDK HttpServer. Each test starts a fresh
 * MainActivity. Helpers idle the main looper before reading the list, and they start the detail
 * screen from the intent the launcher fired, so a test sees what a user would see. Favourites set
 * on one detail screen are checked through Preferences and the launcher's favourites list.
 */
package com.dornetia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetia.activity.MainActivity;
import com.dornetia.activity.ParathaDetailActivity;
import com.dornetia.database.DatabaseHelper;
import com.dornetia.utils.Constants;
import com.dornetia.utils.Preferences;
import com.dornetia.utils.https.RestClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONStringer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdActivity;
import ads.BannerAdView;
import ads.FullscreenAd;
import keyservice.KeyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * These are the asset's recipes in list order, so a row index names one of them: openDetail(1)
     * is Gobi Paratha.
     */
    private static final List<String> NAMES = Arrays.asList(
            "Aloo Paratha", "Gobi Paratha", "Paneer Paratha", "Methi Paratha", "Mooli Paratha");

    private ActivityController<MainActivity> main;

    @Before
    public void launch() {
        // The ad keys are fetched at start: nothing answers on this loopback port.
        Constants.MainUrl = "http://127.0.0.1:9/";
        // setup takes the activity through create, start and resume, so its fragment and menu
        // exist.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private List<String> rows() {
        // Idling runs pending main-thread work such as fragment commits before the list is read.
        shadowOf(main.get().getMainLooper()).idle();
        ListView list = (ListView) main.get().findViewById(R.id.lvNastaTitle);
        List<String> rows = new ArrayList<>();
        // A list that is not visible counts as no rows, which is how the empty favourites list
        // reads as empty.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * The controller is returned so tests can drive the detail screen's lifecycle, for example
     * pausing it before an ad loads.
     */
    private ActivityController<ParathaDetailActivity> detail(int position) {
        // This call is made only for its idling, so the list has laid-out children to click.
        rows();
        ListView list = (ListView) main.get().findViewById(R.id.lvNastaTitle);
        // The position is also passed as the id, matching the adapter's getItemId.
        list.performItemClick(list.getChildAt(position), position, position);
        // Robolectric records started activities without launching them, so the launcher's intent
        // is replayed into a new controller.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(ParathaDetailActivity.class, intent).setup();
    }

    private ParathaDetailActivity openDetail(int position) {
        return detail(position).get();
    }

    /**
     * A fresh menu is inflated through onCreateOptionsMenu so the item exists. The title read
     * after selection reflects the new favourite state.
     */
    private static CharSequence toggleFavourite(ParathaDetailActivity detail) {
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.itemFavourite));
        return menu.findItem(R.id.itemFavourite).getTitle();
    }

    @Test
    public void launcherListsEveryRecipeOfTheAsset() throws Exception {
        assertEquals("Paratha Recipes", main.get().getSupportActionBar().getTitle());
        assertEquals(NAMES, rows());

        // Deleting the database forces CreateDatabase to copy the asset again, and the copy must
        // hold all five recipes.
        main.get().deleteDatabase(DatabaseHelper.DATABASE_NAME);
        DatabaseHelper firstLaunch = new DatabaseHelper(main.get());
        firstLaunch.CreateDatabase();
        assertEquals(5, firstLaunch.getNastaCateList().size());
    }

    @Test
    public void rowOpensItsRecipeWithTabsAndUp() {
        ParathaDetailActivity detail = openDetail(1);
        assertEquals("Gobi Paratha", detail.getTitle());
        // getCreatedFromResId checks that the image comes from the recipe's own drawable resource.
        assertEquals(R.drawable.gobi_paratha, shadowOf(((ImageView) detail.findViewById(R.id.ivNasta)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) detail.findViewById(R.id.tvMethod)).getText().toString().startsWith("2 cups wheat flour"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llytMethod).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llytBanavaniRit).getVisibility());
        assertEquals("no banner without a stored key", 0, ((ViewGroup) detail.findViewById(R.id.llytAddView)).getChildCount());

        detail.findViewById(R.id.btnRit).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.llytMethod).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llytBanavaniRit).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.tvBanavaniRit)).getText().toString().startsWith("Salt the grated cauliflower"));
        // The selected tab's text is opaque black and the other tab's is opaque white (ARGB).
        assertEquals(0xFF000000, ((TextView) detail.findViewById(R.id.btnRit)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) detail.findViewById(R.id.btnMethod)).getCurrentTextColor());

        detail.findViewById(R.id.btnMethod).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llytMethod).getVisibility());
        assertEquals(0xFF000000, ((TextView) detail.findViewById(R.id.btnMethod)).getCurrentTextColor());

        // The home item finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favouriteTogglesAndHolds() throws Exception {
        ParathaDetailActivity detail = openDetail(2);
        // The row at position 2 is stored under favourite id "3".
        assertEquals("Remove from Favourite", toggleFavourite(detail));
        assertEquals(Arrays.asList("3"), Preferences.getFavouriteId());
        // A new detail screen for the same row reads the stored state, so this toggle removes the
        // favourite.
        assertEquals("Add to Favourite", toggleFavourite(openDetail(2)));
        assertEquals(new ArrayList<String>(), Preferences.getFavouriteId());
    }

    @Test
    public void favouritesListFromLauncherMenu() {
        // With no favourites, the list is hidden and tvNodata is shown instead.
        shadowOf(main.get()).clickMenuItem(R.id.itemFavouriteList);
        assertEquals(Arrays.asList(), rows());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tvNodata).getVisibility());
        // Back pops the favourites fragment and returns to the full list.
        main.get().onBackPressed();
        assertEquals(NAMES, rows());

        toggleFavourite(openDetail(3));
        toggleFavourite(openDetail(0));
        shadowOf(main.get()).clickMenuItem(R.id.itemFavouriteList);
        // Methi was added before Aloo, yet the list keeps asset order.
        assertEquals(Arrays.asList("Aloo Paratha", "Methi Paratha"), rows());
        assertEquals(View.GONE, main.get().findViewById(R.id.tvNodata).getVisibility());
        // After recreation the restored favourites list still shows both recipes.
        main.recreate();
        assertEquals(Arrays.asList("Aloo Paratha", "Methi Paratha"), rows());

        toggleFavourite(openDetail(0));
        // Pausing and resuming must reread the favourites, so the removal made on the detail
        // screen shows.
        main.pause().resume();
        assertEquals(Arrays.asList("Methi Paratha"), rows());
    }

    @Test
    public void shareAsksForStorageThenSharesOnGrant() {
        ParathaDetailActivity detail = openDetail(0);
        shadowOf(detail).clickMenuItem(R.id.itemShare);
        // Sharing first asks for storage permission, and no chooser starts before the grant.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered with request code 1.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must hold the name, both sections and the store link.
        for (String part : new String[]{"Aloo Paratha", "Ingredients", "3 boiled potatoes", "Method", "Knead the flour",
                "App Link:- https://play.google.com/store/apps/details?id=com.dornetia"}) {
            assertTrue(part, text.contains(part));
        }
    }

    @Test
    public void restClientCallsReturnTheBodyOrEmpty() throws Exception {
        // Port 0 picks a free port. The handler echoes the method and body followed by a newline
        // and "end".
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                byte[] answer = (exchange.getRequestMethod() + " " + body + "\nend").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
        JSONStringer json = new JSONStringer().object().key("a").value(1).endObject();
        RestClient client = RestClient.getInstance();
        // The echo "POST {\"a\":1}\nend" comes back as "POST {\"a\":1}end", so the client drops
        // line breaks while reading. A GET with an empty body gives "GET end".
        assertEquals("POST {\"a\":1}end", client.postRequestToServer(url, json));
        assertEquals("POST {\"a\":1}end", client.sendPostReq(url, json));
        assertEquals("GET end", client.getRequestToServer(url));
        server.stop(0);

        // With the server stopped, each call returns an empty string rather than throwing.
        assertEquals("", client.postRequestToServer(url, json));
        assertEquals("", client.sendPostReq(url, json));
        assertEquals("", client.getRequestToServer(url));
    }

    @Test
    public void keysFetchedAtStartGiveTheDetailBanner() throws Exception {
        // KeyService takes keys in banner, full-screen pairs, so this serves two data entries.
        KeyService keyService = new KeyService("banner-1", "full-1", "banner-2", "full-2");
        Constants.MainUrl = keyService.url();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch runs on the launcher's own thread, so this polls up to 100 times at 50 ms,
        // about 5 s.
        for (int i = 0; i < 100 && Preferences.getFullScreenKeyList().isEmpty(); i++) {
            Thread.sleep(50);
        }
        keyService.stop();
        assertEquals(Arrays.asList("banner-1", "banner-2"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("full-1", "full-2"), Preferences.getFullScreenKeyList());
        // The detail screen adds the banner for index 0, and the view's tag holds its key.
        ViewGroup banner = (ViewGroup) openDetail(0).findViewById(R.id.llytAddView);
        assertEquals(1, banner.getChildCount());
        assertEquals("banner-1", ((BannerAdView) banner.getChildAt(0)).getTag());
    }

    @Test
    public void fullscreenAdShowsOnlyWhileTheDetailIsResumed() throws Exception {
        // The key is stored directly, so no fetch is needed.
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("full-1")));
        ActivityController<ParathaDetailActivity> detail = detail(0);
        // The detail screen is still resumed when the delayed load fires, so the ad starts with
        // the stored key.
        shadowOf(detail.get().getMainLooper()).idleFor(Duration.ofMillis(FullscreenAd.LOAD_MILLIS));
        Intent ad = shadowOf(detail.get().getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("full-1", ad.getStringExtra(AdActivity.AD_UNIT_ID));
        detail.pause().stop().destroy();

        // The screen is paused before the load completes, so the callback finds the flag false and
        // nothing starts.
        detail(1).pause().stop().destroy();
        shadowOf(detail.get().getMainLooper()).idleFor(Duration.ofMillis(FullscreenAd.LOAD_MILLIS));
        assertNull(shadowOf(detail.get().getApplication()).getNextStartedActivity());
    }
}
