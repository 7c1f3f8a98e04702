/*
 * Shows a full-screen splash, then opens the login screen when no user is stored, or the main
 * screen otherwise. The decision runs in a posted callback, and the splash finishes itself so Back
 * does not return to it.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

public class GiftCard_SplashActivity extends AppCompatActivity {

    /**
     * Even with zero delay, the callback waits until the current main-thread work, including the
     * rest of onCreate, has finished.
     */
    private final int startDelay = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.giftcard_activity_splash);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // getPref defaults to an empty string, so a missing LOGIN_USER and an empty one
                // both lead to the login screen.
                if (AppUtils.getPref(GiftCard_SplashActivity.this, AppConstants.LOGIN_USER, "")
                        .equalsIgnoreCase("")) {
                    Intent openAccountIntent = new Intent(GiftCard_SplashActivity.this,
                            GiftCard_LoginActivity.class);
                    startActivity(openAccountIntent);
                    finish();
                } else {
                    Intent openMainIntent = new Intent(GiftCard_SplashActivity.this,
                            GiftCard_MainActivity.class);
                    startActivity(openMainIntent);
                    finish();
                }
            }
        }, startDelay);
    }
}
