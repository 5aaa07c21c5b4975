/*
 * Runs the app end to end under Robolectric with native graphics. It starts the local backend,
 * launches LaunchActivity and feeds the intent it started into MainActivity. It waits until the
 * startup view is gone and the tab bar is shown, then prints the visible texts of the current page
 * and tab bar. It draws the window into target/screenshots/main.png. The backend is stopped in
 * finally whatever fails.
 */
package com.quavafen.landlord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavafen.landlord.module.lauch.LaunchActivity;
import com.quavafen.landlord.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the backend stand-in on 127.0.0.1, then the app from its launcher,
 * printing the texts of the screen it reaches and writing target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = TestSupport.startBackend();
        try {
            Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // MainActivity is built from the intent LaunchActivity actually started, so it
            // receives the same extras.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            View decor = main.getWindow().getDecorView();
            // waitUntil gives up after ten seconds, so a startup view that never hides fails the
            // run.
            TestSupport.waitUntil(() -> decor.findViewById(R.id.activity_main_startupview).getVisibility() != View.VISIBLE
                    && decor.findViewById(R.id.main_tablayout).isShown());
            System.out.println("launched from " + launch.getClass().getSimpleName() + ", now on " + main.getClass().getSimpleName());
            // the page on screen, then the tab bar (the other tab pages are kept alive off screen)
            for (View part : new View[]{main.getCurrentFragment().getView(), decor.findViewById(R.id.main_tablayout)}) {
                for (String text : TestSupport.visibleTexts(part)) {
                    System.out.println("  | " + text);
                }
            }
            // The bitmap takes the size of the laid-out decor view. NATIVE graphics mode makes
            // draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/main.png");
            // The screenshots directory is created if missing. The quality of 100 has no effect on
            // PNG, which is lossless.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
