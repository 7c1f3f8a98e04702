/*
 * The start helper loads the class named in an intent and builds it through Robolectric's full
 * lifecycle. It then drains the main looper so routing the screen queued during setup takes place.
 * The test starts the launcher screen, follows at most one activity that screen started, prints
 * the class name and draws the window's decor view into a bitmap written as PNG.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, lets the splash route on, prints the screen that is up
 * and saves it as target/start.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCardStart {

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the messages posted during setup, so the started intent is recorded before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Null when the launcher screen started nothing; then that screen itself is the one
        // printed and drawn.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = start(next);
        }
        System.out.println("Screen up: " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
