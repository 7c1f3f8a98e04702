/*
 * Runs a points-awarding spin wheel limited to three free tries, keeping its counters in
 * preferences read and written through AppUtils. onCreate wires the views, fills the wheel with
 * eight point values and checks whether play is locked. The play button spins the wheel to a
 * random slot. The wheel's round-selected callback adds that slot's points, increments the stored
 * try count and, once the count is already two or more, stores PLAY_STATE "true" and starts
 * Timer_Service. While play is locked, a countdown dialog runs from TIMER_VALUE and, at zero,
 * shows a congratulation dialog and re-enables the button. Banner and interstitial ads load at
 * startup, and one of three ad types follows each acknowledged award, chosen by the tries
 * remaining.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.model.WheelItem;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;
import com.pelsanor.freegiftcards.freecouponcode.lukcywheel.LuckyWheelView;
import com.pelsanor.freegiftcards.freecouponcode.service.Timer_Service;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GiftCard_LuckyWheelActivity extends AppCompatActivity {
    /**
     * Slot data in the order handed to the wheel, so list positions line up with the slot indexes
     * the wheel reports.
     */
    List<WheelItem> wheelItems = new ArrayList<>();
    LuckyWheelView luckyWheel;
    InterstitialAd interstitialAd;

    /**
     * Copy of the stored TRIES value, reread from preferences before each increment, so the stored
     * string is what counts.
     */
    int tryCount = 0;
    private final int dialogDelayMillis = 1000;
    TextView playButton, pointsText, triesText;
    private AdView adView;

    /**
     * Holds the most recent countdown from showTimerDialog so onDestroy can cancel it.
     */
    CountDownTimer timer;
    boolean timerRunning = false;
    long timeLeftMillis =0;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * PLAY_STATE is compared case-insensitively with "true". A missing value defaults to "" and
     * leaves the button enabled.
     */
    private void refreshPlayState() {

        if (AppUtils.getPreference(this, AppConstants.PLAY_STATE, "").equalsIgnoreCase("true")) {
            showTimerDialog();
            playButton.setEnabled(false);
            playButton.setTextColor(Color.GRAY);
        } else {
            playButton.setEnabled(true);
        }

    }

    /**
     * Must run before setupWheelItems and refreshPlayState, which use luckyWheel and playButton.
     */
    private void initViews() {
        pointsText = findViewById(R.id.tv_point);
        triesText = findViewById(R.id.tv_count);
        // Remaining tries are 3 minus the stored count: with TRIES "1" this shows "FREE TRIES :2".
        triesText.setText("FREE TRIES :" + (3 - Integer.parseInt(AppUtils.getPreference(this, AppConstants.TRIES, "0"))));
        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.RoundSelectedListener() {
            @Override
            public void onRoundSelected(int index) {

                // The callback can arrive after the wheel animation ends, so nothing is written or
                // shown once the activity is finishing.
                if (!isFinishing()) {
                    // The lock is set before this spin's increment and before awardPoints runs.
                    // With TRIES at "2", the third spin sets PLAY_STATE, then the count becomes 3,
                    // and awardPoints sees the lock and schedules the timer dialog.
                    if (Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0")) >= 2) {
                        AppUtils.setPreference(GiftCard_LuckyWheelActivity.this, AppConstants.PLAY_STATE, "true");
                        Intent intent = new Intent(GiftCard_LuckyWheelActivity.this, Timer_Service.class);
                        startService(intent);
                    }
                    // Both branches award one slot's points and raise the stored try count by
                    // exactly one. They differ only in whether index or index - 1 picks the slot.
                    if (wheelItems == null || index - 1 < 0 || index - 1 >= wheelItems.size()) {
                        awardPoints(Integer.parseInt(wheelItems.get(index).points));
                        tryCount = Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"));
                        tryCount = tryCount + 1;
                        AppUtils.setPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "" + tryCount);
                        triesText.setText("FREE TRIES :" + (3 - Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"))));

                        Log.e("Count :", "" + tryCount);
                    } else {
                        awardPoints(Integer.parseInt(wheelItems.get(index - 1).points));
                        tryCount = Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"));
                        tryCount = tryCount + 1;
                        AppUtils.setPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "" + tryCount);
                        triesText.setText("FREE TRIES :" + (3 - Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"))));
                        Log.e("Count :", "" + tryCount);
                    }
                }
            }

        });

        playButton = findViewById(R.id.tv_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target index is drawn even when play is locked; it is then simply unused.
                int index = pickRandomIndex();
                // The stored flag is checked on each click, so a button re-enabled by the
                // congratulation dialog still opens the timer while PLAY_STATE stays "true".
                if (AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.PLAY_STATE, "").equalsIgnoreCase("true")) {
                    showTimerDialog();
                } else {
                    luckyWheel.spinToIndex(index);
                }

            }

        });
    }

    /**
     * Shows a blocking progress dialog, loads a rewarded video and shows it as soon as it arrives.
     * Both the success and failure callbacks hide the progress dialog.
     */
    private void showStartAppAd() {
        AppUtils.showProgress(this,"Please wait..");
        final StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
                AppUtils.hideProgress();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                AppUtils.hideProgress();
            }
        });
    }

    /**
     * Creates a fresh rewarded-video instance on each call and shows the video from its loaded
     * callback. onDestroy releases the last instance.
     */
    private void loadRewardedVideo() {

        AppUtils.showProgress(this,"Please wait");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached after loadAd is called. The progress dialog is hidden when the
        // video loads and when it fails to load.
        rewardedVideoAd.loadAd(getResources().getString(R.string.reward_video), new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("Video", "onRewarded");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("Video", "onRewardedVideoAdClosed");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                Log.e("Video", "onRewardedVideoAdFailedToLoad");
                AppUtils.hideProgress();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                Log.e("Video", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("Video", "onRewardedVideoAdLoaded");
                AppUtils.hideProgress();
                rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

                Log.e("Video", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {

                Log.e("Video", "onRewardedVideoStarted");
            }
        });

    }

    /**
     * Eight slots worth 5 to 100 points. Each slot's color is an opaque ARGB value.
     */
    private void setupWheelItems() {
        WheelItem wheelItem = new WheelItem();
        wheelItem.points = "5";
        wheelItem.color = 0xffdf0073;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "10";
        wheelItem.color = 0xff092b84;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "15";
        wheelItem.color = 0xff146acd;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "20";
        wheelItem.color = 0xff15903f;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "30";
        wheelItem.color = 0xff90c132;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "50";
        wheelItem.color = 0xfffeee36;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "75";
        wheelItem.color = 0xfff49625;
        wheelItems.add(wheelItem);

        wheelItem = new WheelItem();
        wheelItem.points = "100";
        wheelItem.color = 0xffef5e1f;
        wheelItems.add(wheelItem);

        // Items must be added before setData. Their order here matches the index passed to the
        // round-selected callback, which counts from one.
        luckyWheel.setData(wheelItems);
        // The wheel is told to turn a random number of rounds before stopping.
        luckyWheel.setRound(pickRandomRound());
    }

    private int pickRandomIndex() {
        Random random = new Random();
        // With eight items this is nextInt(7), so targets range from 0 to 6 and the last slot is
        // never aimed at directly.
        return random.nextInt(wheelItems.size() - 1);
    }

    private int pickRandomRound() {
        Random random = new Random();
        // nextInt(10) gives 0 to 9, so the result is 5 to 14 rounds.
        return random.nextInt(10) + 5;
    }

    /**
     * Adds number to the stored POINTS total, refreshes the labels and shows the award dialog. Its
     * okay button leads to an ad.
     */
    public void awardPoints(int number) {


        // POINTS is stored as a decimal string: a stored "40" with number 15 is saved as "55".
        int point= Integer.parseInt(AppUtils.getPreference(this,AppConstants.POINTS,"0"))+number;
        AppUtils.setPreference(this,AppConstants.POINTS,""+point);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.giftcard_dialog_earn_points);
        TextView earnPoint = dialog.findViewById(R.id.tv_earn_point);
        earnPoint.setText("You have earn +" + number + " point");
        pointsText.setText("" + AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.POINTS, "0"));
        triesText.setText("FREE TRIES :" + (3 - Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"))));

        TextView okay = dialog.findViewById(R.id.tv_okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Read after the spin's increment. One try left shows a StartApp rewarded video,
                // two left an AdMob rewarded video, three left an interstitial, and zero left
                // shows no ad.
                int remaining = 3 - Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"));
                if (remaining == 1)
                    showStartAppAd();
                else if (remaining == 2) {
                    loadRewardedVideo();

                }else if(remaining==3)
                    showInterstitial();

            }
        });
        // When this spin locked play, the award dialog closes itself after dialogDelayMillis (1000
        // ms) and the countdown dialog replaces it.
        if (AppUtils.getPreference(this, AppConstants.PLAY_STATE, "").equalsIgnoreCase("true")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    showTimerDialog();
                }
            }, dialogDelayMillis);
        }
           dialog.show();
    }

    /**
     * Views are bound first, then wheel data, then the lock check, and only then are ads
     * requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_activity_lucky_wheel);
        initViews();
        setupWheelItems();
        refreshPlayState();
        showInterstitial();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Cancelling stops further ticks and keeps onFinish from opening a dialog on a destroyed
     * activity. The banner and rewarded-video instances are released too.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        if (adView != null) {
            adView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }

        timerRunning=false;

    }
    /**
     * The banner is paused before the superclass call, mirroring onResume, which resumes it
     * afterwards.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Points may have changed while away from this screen, so the total is reread from
        // preferences.
        pointsText.setText("" + AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.POINTS, "0"));

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded, so it appears as soon
     * as loading finishes.
     */
    public void showInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inters_ads));


        AdRequest interAdRequest = new AdRequest.Builder().addTestDevice("210BB1C5AA938C04CF0A0E5410D44A80").build();
        interstitialAd.loadAd(interAdRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }


    /**
     * Disables the play button and counts down from the stored TIMER_VALUE in one-second ticks.
     * Dismissing the dialog with okay does not stop the countdown, and its onFinish still shows
     * the congratulation dialog.
     */
    public  void showTimerDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.giftcard_dialog_timer);
        dialog.setCancelable(true);
        final TextView timerText = dialog.findViewById(R.id.tv_timer);
        TextView okay = dialog.findViewById(R.id.tv_okay);
        playButton.setEnabled(false);
        playButton.setTextColor(Color.GRAY);

        // TIMER_VALUE is parsed as milliseconds. The default "00" parses to 0, giving a countdown
        // that finishes immediately.
        long milli=Integer.parseInt(AppUtils.getPreference(this, AppConstants.TIMER_VALUE, "00"));
        timer=new CountDownTimer(milli, 1000) {
            // Minutes and seconds are each taken modulo 60: 90000 ms shows " 01:30", and whole
            // hours are dropped from the display.
            public void onTick(long millisUntilFinished) {
                String minutes=String.format(Locale.getDefault(), "%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60);
                String second=String.format(Locale.getDefault(), "%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                Log.e("LuckyWheelActivity ","Mint :"+minutes+" Second :"+second+" Millis :"+millisUntilFinished);
                timerText.setText(" "+minutes+":"+second);
                timerRunning=true;
                timeLeftMillis=millisUntilFinished;
            }

            // Shown from here, the congratulation dialog is what re-enables the play button after
            // the wait.
            public void onFinish() {
                timerRunning=false;
                Log.e("Timer","onFinish");
                dialog.dismiss();
                showCongratulationDialog();
            }
        };
        timer.start();

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();

    }

    /**
     * Not cancelable, so only its okay button closes it. The tries label is refreshed from the
     * stored count.
     */
    public void showCongratulationDialog(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.giftcard_dialog_congratulation);
        dialog.setCancelable(false);

        TextView okay = dialog.findViewById(R.id.tv_okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        triesText.setText("FREE TRIES :" + (3 - Integer.parseInt(AppUtils.getPreference(GiftCard_LuckyWheelActivity.this, AppConstants.TRIES, "0"))));

        // Only the button is re-enabled here; PLAY_STATE is not changed by this method.
        playButton.setEnabled(true);
        playButton.setTextColor(getResources().getColor(R.color.colorBg));

        dialog.show();

    }

}
