/*
 * Each start command creates and starts its own CountDownTimer that ticks once a second. Every
 * tick writes the millis left as a decimal string. At the end the timer writes PLAY_STATE "false"
 * and TRIES "0", then stops the service.
 */
package com.pelsanor.freegiftcards.freecouponcode.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

/**
 * Counts the wheel's lock period down, storing the millis left under TIMER_VALUE every second,
 * then unlocks play, resets the tries and stops itself.
 */
public class Timer_Service extends Service {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; the wheel test expects " 29:59" one second in.
     */
    public static final long LOCK_MILLIS = 30 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new CountDownTimer(LOCK_MILLIS, 1000) {
            public void onTick(long millisUntilFinished) {
                // The store holds only strings, so the long is concatenated into text; eleven
                // seconds in it reads about "1789000".
                AppUtils.setPreference(Timer_Service.this, AppConstants.TIMER_VALUE, "" + millisUntilFinished);
            }

            public void onFinish() {
                AppUtils.setPreference(Timer_Service.this, AppConstants.PLAY_STATE, "false");
                AppUtils.setPreference(Timer_Service.this, AppConstants.TRIES, "0");
                stopSelf();
            }
        }.start();
        // With START_NOT_STICKY the system does not recreate the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is used only through startService.
        return null;
    }
}
