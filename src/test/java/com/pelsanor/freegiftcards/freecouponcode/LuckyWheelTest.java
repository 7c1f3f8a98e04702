/*
 * Drives the wheel screen on Robolectric's paused main looper, with idleFor moving virtual time so
 * the spin animation and the timer ticks run. NATIVE graphics mode makes drawing give real pixels.
 * The payout is checked against the slice actually drawn under the marker, not against any index.
 * The lock test starts Timer_Service itself from the intent the activity recorded, then follows
 * the countdown from PLAY_STATE "true" back to play enabled.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.model.WheelItem;
import com.pelsanor.freegiftcards.freecouponcode.service.Timer_Service;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Spins, the lock after the last free try, and the timer service that lifts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyWheelTest {

    private static void idle(Duration duration) {
        // Runs every task and animation frame due within the duration, in order.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The slice drawn right under the marker, found by its colour in the drawn wheel. */
    private static WheelItem sliceUnderMarker(GiftCard_LuckyWheelActivity activity) {
        // The wheel must already be laid out; a zero size makes createBitmap throw.
        View wheel = activity.findViewById(R.id.luckyWheel);
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        // Scans the centre column from the top down to the middle. The white marker covers the
        // column down to its tip, so the first pixel matching a slice colour is the slice just
        // under the tip. Slices that share a colour cannot be told apart.
        for (int y = 0; y < bitmap.getHeight() / 2; y++) {
            for (WheelItem item : activity.wheelItems) {
                if (bitmap.getPixel(bitmap.getWidth() / 2, y) == item.color) {
                    return item;
                }
            }
        }
        // Reached only if no slice colour shows in the upper half; the caller asserts non-null.
        return null;
    }

    /** Taps play, lets the spin end and checks that the slice under the marker was paid. */
    private static void spinAndCheckPoints(GiftCard_LuckyWheelActivity activity) {
        // Read before the tap, so the difference is exactly one payout; "0" covers an empty store.
        int before = Integer.parseInt(AppUtils.getPreference(activity, AppConstants.POINTS, "0"));
        activity.findViewById(R.id.tv_play).performClick();
        // Five seconds outlasts the 4000 ms spin animation, so the result is shown when the checks
        // run.
        idle(Duration.ofSeconds(5));
        WheelItem slice = sliceUnderMarker(activity);
        assertNotNull(slice);
        // For example, with before 20 and a slice worth "5", the store and the label must both
        // read "25".
        int after = before + Integer.parseInt(slice.points);
        assertEquals("" + after, AppUtils.getPreference(activity, AppConstants.POINTS, "0"));
        assertEquals("" + after, text(activity.findViewById(R.id.tv_point)));
        assertEquals("You have earn +" + slice.points + " point",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_earn_point)));
    }

    @Test
    public void spinsAddThePointsOfTheSliceUnderTheMarker() {
        GiftCard_LuckyWheelActivity activity = Robolectric.setupActivity(GiftCard_LuckyWheelActivity.class);
        // Three spins from an empty store: the label must read 2, then 1, then 0 free tries.
        for (int spin = 1; spin <= 3; spin++) {
            spinAndCheckPoints(activity);
            assertEquals("FREE TRIES :" + (3 - spin), text(activity.findViewById(R.id.tv_count)));
            // Closing the earned dialog comes before the next tap; the one-second idle then runs
            // what the okay click queued.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
            idle(Duration.ofSeconds(1));
        }
    }

    @Test
    public void rewardedVideoThatFailsToLoadHidesTheWait() {
        // Written before the screen is created, so the screen starts with one try already used.
        AppUtils.setPreference(RuntimeEnvironment.getApplication(), AppConstants.TRIES, "1");
        GiftCard_LuckyWheelActivity activity = Robolectric.setupActivity(GiftCard_LuckyWheelActivity.class);
        // With no active network the video load cannot succeed, which takes the failure branch.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Calls the package-visible award method directly, skipping the spin and its animation.
        activity.awardPoints(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
        idle(Duration.ofSeconds(1));
        // ProgressDialog extends AlertDialog, so the latest alert is the wait dialog, and it must
        // already be closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lastFreeSpinLocksPlayUntilTheTimerServiceEnds() {
        // Two tries used, so the next spin is the last free one.
        AppUtils.setPreference(RuntimeEnvironment.getApplication(), AppConstants.TRIES, "2");
        GiftCard_LuckyWheelActivity activity = Robolectric.setupActivity(GiftCard_LuckyWheelActivity.class);
        spinAndCheckPoints(activity);
        // "true" marks play as locked; Timer_Service writes "false" when its countdown ends.
        assertEquals("true", AppUtils.getPreference(activity, AppConstants.PLAY_STATE, ""));
        // Robolectric records startService calls without running them, so the test starts the
        // service itself from this intent.
        Intent serviceIntent = shadowOf(activity).getNextStartedService();
        assertEquals(Timer_Service.class.getName(), serviceIntent.getComponent().getClassName());

        // The system's part: start the service that the activity asked for.
        ServiceController<Timer_Service> service =
                Robolectric.buildService(Timer_Service.class, serviceIntent).create().startCommand(0, 1);
        // One second of virtual time gives the first ticks, and the timer dialog must read "
        // 29:59" with its leading space.
        idle(Duration.ofSeconds(1));
        Dialog timerDialog = ShadowDialog.getLatestDialog();
        assertEquals(" 29:59", text(timerDialog.findViewById(R.id.tv_timer)));
        View play = activity.findViewById(R.id.tv_play);
        // The play view is disabled while locked.
        assertFalse(play.isEnabled());

        // Play shows the timer instead of spinning.
        play.performClick();
        // Ten more seconds, eleven since the service started.
        idle(Duration.ofSeconds(10));
        // A new dialog per click, not the one shown before.
        assertNotSame(timerDialog, ShadowDialog.getLatestDialog());
        // Checking only the prefix allows for tick timing: 29:49 or 29:48 both pass.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_timer)).startsWith(" 29:4"));
        // 1,800,000 − 11,000 = 1,789,000 ms, with a 1000 ms margin for when the last tick fell.
        assertEquals(Timer_Service.LOCK_MILLIS - 11000,
                Long.parseLong(AppUtils.getPreference(activity, AppConstants.TIMER_VALUE, "")), 1000);

        // Thirty more minutes take the countdown past its end, so onFinish has run.
        idle(Duration.ofMinutes(30));
        assertEquals("false", AppUtils.getPreference(activity, AppConstants.PLAY_STATE, ""));
        assertEquals("0", AppUtils.getPreference(activity, AppConstants.TRIES, ""));
        // Set by the stopSelf call in onFinish.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The message has no id, so it is read as the first child of the okay button's parent.
        ViewGroup congratulation = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).getParent();
        assertTrue(text(congratulation.getChildAt(0)).startsWith("Congratulations"));
        assertTrue(play.isEnabled());
        // TRIES is back at "0", so the label shows all three tries again.
        assertEquals("FREE TRIES :3", text(activity.findViewById(R.id.tv_count)));
    }
}
