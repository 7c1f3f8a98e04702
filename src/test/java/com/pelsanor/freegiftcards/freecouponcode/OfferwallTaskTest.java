/*
 * Tests the offerwall screen by clicking its rows and reading the dialogs and started intents
 * through Robolectric shadows. Loss of network is simulated by a null active network on the
 * application's ConnectivityManager. Video rows go through a confirm dialog's okay and end in an
 * earned dialog. Points are stored under POINTS, which the wheel screen reads too.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video rewards, offer lists and rate us on the offerwall task screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTaskTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static Activity openOfferwall() {
        Activity activity = Robolectric.setupActivity(GiftCard_OfferwallTaskActivity.class);
        // Drains whatever the screen queued during setup before the test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutNetworkRowsShowNoInternetDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the screen opens, so its network check fails from the first click.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = openOfferwall();
        // Only these two rows are checked for the offline alert.
        for (int row : new int[]{R.id.ll_best_video, R.id.ll_top_offers}) {
            // Cleared so the assertion reads the alert from this click, not the one before.
            ShadowAlertDialog.reset();
            activity.findViewById(row).performClick();
            assertEquals("Please check your internet connection and try again.",
                    text(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)));
        }
        // The latest dialog is the no-internet alert, which has no tv_okay, so no confirm dialog
        // was shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay));
        // Being offline also stopped the top offers row from opening its list.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void watchedVideosFromBothNetworksAddVideoPoints() {
        // Seeded so the sums can be checked: 40, then 50, then 60.
        AppUtils.setPreference(RuntimeEnvironment.getApplication(), AppConstants.POINTS, "40");
        Activity activity = openOfferwall();
        for (int video = 1; video <= 2; video++) {
            activity.findViewById(R.id.ll_epic_videos).performClick();
            // Okay on the confirm dialog starts the video flow; the idle runs the load callbacks
            // posted to the main looper.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("You have earn +10 point", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_earn_point)));
            // Each watched video adds VIDEO_POINTS (10): 40 + 10 × 1 = 50, then 60.
            assertEquals("" + (40 + 10 * video), text(activity.findViewById(R.id.tv_point)));
            // The earned dialog is closed before the next round.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
        }
        // A new wheel screen reads the same POINTS key, since TOTAL_POINTS equals POINTS, so it
        // shows the 60 earned here.
        Activity wheel = Robolectric.setupActivity(GiftCard_LuckyWheelActivity.class);
        assertEquals("60", text(wheel.findViewById(R.id.tv_point)));
    }

    @Test
    public void googleVideoThatFailsToLoadHidesTheWaitAndSaysSo() {
        GiftCard_OfferwallTaskActivity activity = (GiftCard_OfferwallTaskActivity) openOfferwall();
        // Package-visible field that makes the next video come from the Google source.
        activity.nextVideoFromGoogle = true;
        activity.findViewById(R.id.ll_great_video).performClick();
        Context context = RuntimeEnvironment.getApplication();
        // The network is removed after the row click and before okay, so the failure is the one
        // taken after confirming.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait dialog is the latest alert and must be closed again after the failure.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The message has no id, so it is read as the first child of the okay button's parent.
        ViewGroup failed = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tv_okay).getParent();
        assertEquals("Video failed to load. Please try again later.", text((TextView) failed.getChildAt(0)));
    }

    @Test
    public void offerRowsOpenTheirOfferList() {
        Activity activity = openOfferwall();
        int[] rows = {R.id.ll_super_offers, R.id.ll_top_offers, R.id.ll_amazing_offer, R.id.ll_brilliant};
        // Parallel to rows: rows[i] must open a list titled types[i].
        String[] types = {"superoffers", "topoffers", "amazing", "brilliant"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each read removes the intent, so every pass sees only the one its own click started.
            Intent offer = shadowOf(activity).getNextStartedActivity();
            assertEquals(GiftCard_InstallAppActivity.class.getName(), offer.getComponent().getClassName());
            // Built from the real intent, so the title shows the OFFER_TYPE extra the row put in.
            Activity offerList = Robolectric.buildActivity(GiftCard_InstallAppActivity.class, offer).setup().get();
            assertEquals(types[i], text(offerList.findViewById(R.id.tv_title)));
        }
    }

    @Test
    public void rateUsOpensTheStorePage() {
        Activity activity = openOfferwall();
        activity.findViewById(R.id.ll_rate_us).performClick();
        // By default Robolectric does not check for a handler, so the market: link counts as
        // started.
        assertEquals("market://details?id=com.pelsanor.freegiftcards.freecouponcode",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Where no app takes market: links, the web page opens instead.
        String web = "https://play.google.com/store/apps/details?id=com.pelsanor.freegiftcards.freecouponcode";
        // A resolver for the https page only, standing for a browser with no market: handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, so the market: link fails and the screen must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ll_rate_us).performClick();
        // The fallback intent carries the web address.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
