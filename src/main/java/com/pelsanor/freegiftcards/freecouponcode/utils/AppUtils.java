/*
 * Every read and write goes to one private SharedPreferences file and holds string values only.
 * getPref/savePref and showLoading/hideLoading just forward to the matching methods. The one
 * static progressDialog field keeps the dialog most recently shown, so hideProgress dismisses that
 * one alone. The network check and the no-internet alert share no state.
 */
package com.pelsanor.freegiftcards.freecouponcode.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One preference store and one progress dialog for every screen.
 */
public class AppUtils {
    private static final String PREF_NAME = "giftcard_prefs";
    /**
     * Replaced on each showProgress call; a dialog shown earlier is no longer referenced here.
     */
    private static ProgressDialog progressDialog;

    public static String getPreference(Context context, String key, String defValue) {
        // defValue comes back when the key has never been written; callers pass "0" for point
        // counts and "" elsewhere.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply() changes memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        return getPreference(context, key, defValue);
    }

    public static void savePref(Context context, String key, String value) {
        setPreference(context, key, value);
    }

    public static void showProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back cannot close it; only hideProgress or hideLoading does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        // Guards a hide that comes before any show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void showLoading(Context context, String message) {
        showProgress(context, message);
    }

    public static void hideLoading() {
        hideProgress();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which the tests force to reach
        // the false branch.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNoInternetDialog(Context context) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
