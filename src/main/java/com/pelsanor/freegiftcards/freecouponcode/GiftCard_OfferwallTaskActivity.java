/*
 * Runs an offer screen whose tiles either open an install-offer screen or play a rewarded video
 * that adds points. Video tiles go through a confirm dialog, and its OK button loads a StartApp or
 * Google rewarded video in turn. Either network's completion or reward callback calls
 * rewardPoints, which adds VIDEO_POINTS to the TOTAL_POINTS preference, refreshes the counter and
 * shows a result dialog that leads into a full-screen StartApp ad. Offer tiles pass an offer-type
 * string to GiftCard_InstallAppActivity. A banner and an interstitial are requested in onCreate,
 * and the banner and rewarded video follow the activity lifecycle.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;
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
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class GiftCard_OfferwallTaskActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout superOffersLayout, rateUsLayout, bestVideoLayout, epicVideosLayout;
    LinearLayout topOffersLayout, amazingOfferLayout, greatVideoLayout, brilliantLayout;
    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Picks the network for the next video. It starts false, so the first video comes from
     * StartApp and the two networks then alternate.
     */
    boolean nextVideoFromGoogle = false;
    private AdView adView;
    /**
     * Built with the activity as context when the activity object is created, and used only by
     * showStartAppAd after a reward dialog is closed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    TextView pointsText, titleText;

    /**
     * Binds the header and the eight tiles and routes each tile's click to onClick. It must run
     * after setContentView, because findViewById searches the inflated layout.
     */
    private void initViews() {
        pointsText = findViewById(R.id.tv_point);
        titleText = findViewById(R.id.tv_title);
        titleText.setText("Offerwall Task");
        superOffersLayout = findViewById(R.id.ll_super_offers);
        rateUsLayout = findViewById(R.id.ll_rate_us);
        bestVideoLayout = findViewById(R.id.ll_best_video);
        epicVideosLayout = findViewById(R.id.ll_epic_videos);
        topOffersLayout = findViewById(R.id.ll_top_offers);
        amazingOfferLayout = findViewById(R.id.ll_amazing_offer);
        greatVideoLayout = findViewById(R.id.ll_great_video);
        brilliantLayout = findViewById(R.id.ll_brilliant);

        superOffersLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        bestVideoLayout.setOnClickListener(this);
        epicVideosLayout.setOnClickListener(this);
        topOffersLayout.setOnClickListener(this);
        amazingOfferLayout.setOnClickListener(this);
        greatVideoLayout.setOnClickListener(this);
        brilliantLayout.setOnClickListener(this);
    }

    /**
     * Creates a fresh StartApp ad for each request and shows it as soon as it loads. Points are
     * granted only when the video plays to the end. On a failed load the spinner is hidden and
     * nothing else is shown.
     */
    private void loadStartAppVideo(){
        AppUtils.showLoading(GiftCard_OfferwallTaskActivity.this,"Please wait video is loading.....");
        final StartAppAd startAppVideoAd = new StartAppAd(this);
        startAppVideoAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                rewardPoints();
            }
        });
        startAppVideoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The loading spinner opened above is hidden on both the success and failure
                // paths, so it does not stay on screen.
                startAppVideoAd.showAd();
                AppUtils.hideLoading();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                AppUtils.hideLoading();
            }
        });
    }

    /**
     * Fetches the shared rewarded-video instance, starts a load with the ad unit from resources,
     * then shows the video from the loaded callback. Points come from onRewarded, and a failed
     * load closes the spinner and shows the failure dialog.
     */
    private void loadGoogleRewardedVideo() {
        AppUtils.showLoading(GiftCard_OfferwallTaskActivity.this,"Please wait video is loading.....");
        // Kept in a field so that onResume and onDestroy can resume and destroy the same instance.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd.loadAd(getResources().getString(R.string.reward_video), new AdRequest.Builder().build());
        this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() {
                Log.e("Video", "onRewardedVideoAdLoaded");
                AppUtils.hideLoading();
                rewardedVideoAd.show();
            }

            public void onRewardedVideoAdOpened() {
                Log.e("Video", "onRewardedVideoAdOpened");
            }

            public void onRewardedVideoStarted() {
                Log.e("Video", "onRewardedVideoStarted");
            }

            public void onRewardedVideoAdClosed() {
                Log.e("Video", "onRewardedVideoAdClosed");
            }

            public void onRewarded(RewardItem rewardItem) {
                Log.e("Video", "onRewarded");
                rewardPoints();
            }

            public void onRewardedVideoAdLeftApplication() {
                Log.e("Video", "onRewardedVideoAdLeftApplication");
            }

            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.e("Video", "onRewardedVideoAdFailedToLoad");
                AppUtils.hideLoading();
                showVideoFailedDialog();
            }
        });
    }

    /**
     * Opens the install screen with the offer type stored under AppConstants.OFFER_TYPE; the
     * offerwall tile passes an empty type.
     */
    public void openInstallApp(String adType) {
        startActivity(new Intent(GiftCard_OfferwallTaskActivity.this, GiftCard_InstallAppActivity.class)
                .putExtra(AppConstants.OFFER_TYPE, adType));
    }

    /**
     * Dispatches on the clicked view id. Each video or offer branch first checks network
     * availability and shows the no-internet dialog when offline, while the rate branch opens the
     * store without that check.
     */
    @Override
    public void onClick(View view) {
        if (R.id.ll_watch_video == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                showWatchVideoDialog();
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_best_video == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                showWatchVideoDialog();
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_epic_videos == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                showWatchVideoDialog();
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_great_video == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                showWatchVideoDialog();
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_offerwall_task == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                openInstallApp("");
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_super_offers == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                openInstallApp("superoffers");
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_top_offers == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                openInstallApp("topoffers");
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_amazing_offer == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                openInstallApp("amazing");
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_brilliant == view.getId()) {

            if (AppUtils.isNetworkAvailable(GiftCard_OfferwallTaskActivity.this)) {
                openInstallApp("brilliant");
            } else {
                AppUtils.showNoInternetDialog(GiftCard_OfferwallTaskActivity.this);
            }

        } else if (R.id.ll_rate_us == view.getId()) {
            // Tries the store app through the market scheme first. When no activity handles that
            // scheme, the resulting ActivityNotFoundException switches to the web details page for
            // the same package.
            String pkg = getApplicationContext().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + pkg)));
            }
        }
    }

    /**
     * Sets up the layout, then views, then ads. initViews needs the inflated layout. The
     * interstitial shows itself once it loads, and the banner request goes straight to the adView
     * in the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_activity_offerwall_task);
        initViews();
        loadInterstitial();

        this.adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        this.adView.loadAd(adRequestBuilder.build());
    }

    /**
     * The banner and the rewarded video are destroyed before super.onDestroy so their resources
     * are released while the activity is still valid.
     */
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the superclass pause runs.
     */
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the rewarded video and the banner, then rereads TOTAL_POINTS from preferences. This
     * makes points saved while the screen was hidden appear on return; a missing preference shows
     * 0.
     */
    @Override
    protected void onResume() {
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.resume();
        }
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        pointsText.setText("" + AppUtils.getPref(this, AppConstants.TOTAL_POINTS, "0"));
    }

    /**
     * Creates a new interstitial on each call and shows it from onAdLoaded, so it appears whenever
     * loading finishes. Nothing is shown if the load fails.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inters_ads));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd.loadAd(adRequestBuilder.build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Shows a confirm dialog stating the points a video earns. Only its OK button starts a video,
     * so dismissing the dialog another way leaves the network choice unchanged.
     */
    public void showWatchVideoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.giftcard_dialog_watch_video);

        TextView earnPointTxt = dialog.findViewById(R.id.tv_earn_point);
        earnPointTxt.setText("Watch video completed and earn +"
                + AppConstants.VIDEO_POINTS + " point");

        TextView okayBtn = dialog.findViewById(R.id.tv_okay);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Alternate between the Google and StartApp video networks
                if (nextVideoFromGoogle) {
                    loadGoogleRewardedVideo();

                    // The flag flips when a load starts, not when it succeeds, so after a failed
                    // load the next try goes to the other network.
                    nextVideoFromGoogle = false;
                } else {
                    loadStartAppVideo();

                    nextVideoFromGoogle = true;
                }
            }
        });

        dialog.show();
    }

    /**
     * Tells the user the Google rewarded video could not load; its OK button only closes the
     * dialog.
     */
    public void showVideoFailedDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.giftcard_dialog_video_ad_faild);

        TextView okayBtn = dialog.findViewById(R.id.tv_okay);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reads TOTAL_POINTS as a string, parses it, adds VIDEO_POINTS and saves the sum back as a
     * string. For example, a stored "40" with a VIDEO_POINTS of 5 saves and shows "45". A stored
     * value that is not a decimal int makes Integer.parseInt throw NumberFormatException. This
     * method is called from both networks' reward callbacks.
     */
    public void rewardPoints() {
        int totalPoints = Integer.parseInt(AppUtils.getPref(GiftCard_OfferwallTaskActivity.this, AppConstants.TOTAL_POINTS,
                "0")) + AppConstants.VIDEO_POINTS;
        AppUtils.savePref(GiftCard_OfferwallTaskActivity.this, AppConstants.TOTAL_POINTS, "" + totalPoints);
        // The label is refreshed from the saved preference rather than from the local sum, so it
        // shows the stored value.
        pointsText.setText("" + AppUtils.getPref(GiftCard_OfferwallTaskActivity.this, AppConstants.TOTAL_POINTS, "0"));

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.giftcard_dialog_earn_points);

        TextView earnPointTxt = dialog.findViewById(R.id.tv_earn_point);
        earnPointTxt.setText("You have earn +"
                + AppConstants.VIDEO_POINTS + " point");

        TextView okayBtn = dialog.findViewById(R.id.tv_okay);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // The full-screen StartApp ad is shown only after the user closes the reward
                // dialog.
                showStartAppAd();
            }
        });

        dialog.show();
    }

    /**
     * Shows the field-held StartApp ad with a listener that ignores every display outcome.
     */
    public void showStartAppAd(){
        startAppAd.showAd(new AdDisplayListener() {
            @Override public void adHidden(Ad ad) {}
            @Override public void adDisplayed(Ad ad) {}
            @Override public void adClicked(Ad ad) {}
            @Override public void adNotDisplayed(Ad ad) {}
        });
    }
}
