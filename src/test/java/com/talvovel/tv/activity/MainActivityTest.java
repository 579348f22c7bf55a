/*
 * Drives MainActivity under Robolectric against a local HTTP server that returns whatever JSON the
 * current test put in the json field, counting fetches in requests. AsyncTasks run inline and the
 * main looper is idled, so a load has finished before a test asserts. Each test builds a JSON with
 * json(), starts the activity with start(), then checks tabs, toasts, the adv_layout banner slot,
 * dialogs and started intents. The fields are volatile because the server answers on its own
 * thread.
 */
package com.talvovel.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.talvovel.tv.R;
import com.talvovel.tv.instance.Kanals;
import com.talvovel.tv.utils.Utils;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private volatile String json;
    private volatile int requests;
    private ActivityController<MainActivity> controller;

    /** Serves a JSON at db_path (strings.xml); RunApp uses it too. */
    static HttpServer serve(Supplier<String> body) throws Exception {
        // Uses the fixed port 8080 on localhost; if that port is taken, create throws
        // BindException, and tearDown's stop(0) frees it at once for the next test.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/db.json", exchange -> {
            // The supplier runs on every request, so a test that changes json before a refresh
            // gets the new body.
            byte[] bytes = body.get().getBytes("UTF-8");
            // Passing the byte length sends a fixed Content-Length; close ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Every used switch on or off; one channel [name, http://name, lang-name] per name. */
    private static String json(String status, boolean on, String... names) {
        // %2$s repeats the second argument, the switch: on sets toast_message[0], dialog[0] and
        // advertisement_info slots 0 and 2 (the AdMob banner and back page), while the StartApp
        // slots stay false.
        String s = String.format("{'app_status':'%s','toast_message':[%s,'Hello'],'advertisement_info':[%2$s,false,"
                + "%2$s,false,false,false,0,0,0,0],'dialog':[%2$s,'Title','Message','http://promo'],"
                + "'advertisement_id':['b-id','i-id',0,0,0],'count':%d", status, on, names.length);
        for (int i = 0; i < names.length; i++) {
            s += String.format(",'%d':['%s','http://%2$s','lang-%2$s']", i + 1, names[i]);
        }
        // Single quotes become double quotes only at the end, so names must not contain a quote.
        return (s + "}").replace('\'', '"');
    }

    @Before
    public void setUp() throws Exception {
        // Empties the shared static channel list so that no channels from an earlier test linger.
        Kanals.reloadChannelWorker();
        // The inline executor runs AsyncTask work on the calling thread, so the load finishes
        // inside setup().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        server = serve(() -> {
            requests++;
            return json;
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MainActivity start(String served) {
        // Set before building because the activity fetches while setup() runs create, start and
        // resume; idling then runs the work the load posted to the main thread.
        json = served;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static PagerAdapter tabs(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
    }

    private static ViewGroup advLayout(MainActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.adv_layout);
    }

    @Test
    public void loadWithSwitchesOnShowsTabsToastBannerAndDialog() {
        MainActivity activity = start(json("release", true, "A", "B", "C"));

        assertEquals(3, tabs(activity).getCount());
        assertEquals("C", tabs(activity).getPageTitle(2));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The switched-on AdMob banner slot holds the stub AdView.
        assertTrue(advLayout(activity).getChildAt(0) instanceof AdView);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", dialog.getTitleText());
        assertEquals("Message", dialog.getContentText());

        // The confirm button opens dialog[3], the promo link, as a view intent.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://promo", intent.getDataString());
    }

    @Test
    public void refreshShowsNewListWithoutSecondDialogOrBanner() {
        MainActivity activity = start(json("release", true, "A", "B", "C"));
        // The next fetch serves a two-channel list, which a new adapter must show starting from D.
        json = json("release", true, "D", "E");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, tabs(activity).getCount());
        assertEquals("D", tabs(activity).getPageTitle(0));
        // The visible page shows lang-D, so pages of the old list were not reused.
        assertEquals("lang-D", ((TextView) activity.findViewById(R.id.language)).getText().toString());
        // Still one dialog and one banner: a refresh neither shows the dialog again nor adds a
        // second banner.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, advLayout(activity).getChildCount());
    }

    @Test
    public void exitShowsInterstitialAndFinishesLikeBack() {
        MainActivity activity = start(json("release", true, "A"));
        shadowOf(activity).clickMenuItem(R.id.exit);
        // With the back-page switch on, exit shows the interstitial with advertisement_id[1],
        // which the stub logs as shown i-id.
        assertTrue(activity.isFinishing());
        assertEquals("shown i-id", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // With every switch off, back finishes the activity just as exit did.
        activity = start(json("release", false, "A"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadWithSwitchesOffShowsOnlyTabs() {
        MainActivity activity = start(json("release", false, "A", "B"));

        assertEquals(2, tabs(activity).getCount());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, advLayout(activity).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void publicationShowsOnlyPublishingToast() {
        MainActivity activity = start(json("publication", true, "A"));

        // With publication status no adapter is set and no dialog shows, even though every switch
        // is on.
        assertNull(tabs(activity));
        assertEquals(activity.getString(R.string.toast_publishing), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConnectionShowsErrorAndLoadsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // No active network info makes checkNetworkConnection false; requests staying at 0 shows
        // that the activity then never fetches.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start(json("release", true, "A"));

        assertEquals(activity.getString(R.string.toast_message_net_conn_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests);
    }

    @Test
    public void jsonWithoutKeysBuildsNothing() {
        // An object without the expected keys must not crash the load, and it leaves the pager
        // without an adapter.
        assertNull(tabs(start("{}")));
    }

    @Test
    public void channelPageButtonOpensItsLink() {
        MainActivity activity = start(json("release", false, "A", "B"));

        assertEquals("lang-A", ((TextView) activity.findViewById(R.id.language)).getText().toString());
        activity.findViewById(R.id.watch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://A", intent.getDataString());
    }

    @Test
    public void restartLoadsAgain() {
        start(json("release", false, "A"));
        // restart brings the activity back through onRestart and onStart; the count rising from 1
        // to 2 shows that one of them loads again.
        controller.pause().stop().restart();

        assertEquals(2, requests);
    }

    @Test
    public void orientationChangeIsStored() {
        start(json("release", false, "A"));
        Configuration configuration = new Configuration(controller.get().getResources().getConfiguration());

        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The stored values 3 and 2 are not the Configuration constants, which are 2 for landscape
        // and 1 for portrait.
        controller.configurationChange(configuration);
        assertEquals(3, Utils.getInstance().orienatation);
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(configuration);
        assertEquals(2, Utils.getInstance().orienatation);
    }

    @Test
    public void cacheIsTrimmedAtStartAndDeleteDirRemovesTree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file inside a subfolder of the cache dir must be gone once the activity has started.
        File cached = new File(context.getCacheDir(), "old/file");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        start(json("release", false, "A"));
        assertFalse(cached.exists());

        File dir = new File(context.getFilesDir(), "tree");
        assertTrue(new File(dir, "a/b").mkdirs());
        // deleteDir removes nested folders and returns true once the whole tree is gone.
        assertTrue(MainActivity.deleteDir(dir));
        assertFalse(dir.exists());
    }
}
