/*
 * Each test builds a screen with Robolectric, acts on its views and reads the next intent it
 * started through nextScreen. Robolectric starts every test with an empty preference store, so the
 * first splash sees no stored user. Preferences written inside a test stay for the rest of that
 * test.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash routing, login and the main screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardStartTest {

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns the full class name so it compares with Class.getName(), or null when nothing
        // was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Activity startSplash() {
        Activity splash = Robolectric.buildActivity(GiftCard_SplashActivity.class).setup().get();
        // Drains the main looper so whatever the splash queued during setup has run before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void splashSendsNewUserToLogin() {
        Activity splash = startSplash();
        // The store is empty, so the splash routes to login and finishes itself.
        assertEquals(GiftCard_LoginActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRefusesEmptyName() {
        Activity login = Robolectric.buildActivity(GiftCard_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("  ");
        // The field holds only spaces, so after the trim the click must take the error branch.
        login.findViewById(R.id.tv_login).performClick();

        assertEquals("Please enter your name", ((EditText) login.findViewById(R.id.et_name)).getError().toString());
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        // Nothing was written, so the default "" comes back.
        assertEquals("", AppUtils.getPref(login, AppConstants.LOGIN_USER, ""));
    }

    @Test
    public void loginStoresNameAndNextStartSkipsIt() {
        Activity login = Robolectric.buildActivity(GiftCard_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("Ann");
        login.findViewById(R.id.tv_login).performClick();

        assertEquals(GiftCard_MainActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        // This splash shares the store the login just wrote to, so the stored name sends it
        // straight to the main screen.
        Activity splash = startSplash();
        assertEquals(GiftCard_MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainRowsOpenWheelAndOfferwall() {
        Activity main = Robolectric.buildActivity(GiftCard_MainActivity.class).setup().get();
        main.findViewById(R.id.tv_lucky_wheel).performClick();
        assertEquals(GiftCard_LuckyWheelActivity.class.getName(), nextScreen(main));
        // Each getNextStartedActivity call removes the intent it returns, so this assertion sees
        // only the offerwall intent.
        main.findViewById(R.id.tv_offerwall).performClick();
        assertEquals(GiftCard_OfferwallTaskActivity.class.getName(), nextScreen(main));
    }
}
