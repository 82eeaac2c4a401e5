/*
 * Starts the main menu under Robolectric on a simulated 360×640 dp xhdpi screen and lets the
 * consent and ads callbacks run. It then prints each menu button's text, visibility and enabled
 * state, and renders the whole window to a PNG file.
 */
package com.beltatix.piquiz;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: Android starts the app by its launcher activity, MainActivity, and Robolectric is the
 * host here. `mvn -B -q test -Dtest=AppStart` prints the main screen's buttons and saves the window
 * as target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // A phone has been on for a while: no rewarded ad is offered in the first 600 s after boot.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and are laid out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent answers, then the ads' loads, come through the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        for (int id : new int[] {R.id.startButton, R.id.settingsButton, R.id.rewardButton}) {
            Button button = activity.findViewById(id);
            System.out.printf("%s: \"%s\" %s, %s%n", activity.getResources().getResourceEntryName(id),
                    button.getText(), button.getVisibility() == View.VISIBLE ? "visible" : "hidden",
                    button.isEnabled() ? "enabled" : "disabled");
        }

        // Native graphics mode makes drawing into the bitmap produce real pixels; the bitmap takes
        // the decor view's laid-out size.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/main.png");
        // The target/screens folder may not exist yet, and FileOutputStream fails without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
