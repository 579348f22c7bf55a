/*
 * Reuses MainActivityTest's server and the tests' inline AsyncTask set-up but asserts nothing, so
 * it passes whenever the activity starts and the picture can be written.
 */
package com.talvovel.tv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.talvovel.tv.R;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command of the README, not part of the test run: serves stubs/db.json as the remote
 * host, starts MainActivity under Robolectric as Android would, prints what it shows and writes
 * the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Read relative to the working directory before anything starts; a missing file throws
        // NoSuchFileException.
        String db = new String(Files.readAllBytes(Paths.get("stubs/db.json")), "UTF-8");
        HttpServer server = MainActivityTest.serve(() -> db);
        // Must come before buildActivity so that the load runs inside setup() rather than on a
        // background thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped once the main looper is idle, when the fetch has already been made; this also
        // frees port 8080.
        server.stop(0);

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // tabs is null when the load set no adapter, as with a publication status, and the loop
        // then prints nothing.
        for (int i = 0; tabs != null && i < tabs.getCount(); i++) {
            System.out.println("Tab: " + tabs.getPageTitle(i));
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((SweetAlertDialog) dialog).getTitleText());
        }
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws
        // IllegalArgumentException for a zero width or height; the NATIVE graphics mode lets draw
        // paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
