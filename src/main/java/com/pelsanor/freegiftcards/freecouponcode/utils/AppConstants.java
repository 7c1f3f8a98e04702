package com.pelsanor.freegiftcards.freecouponcode.utils;

/**
 * Preference keys and extras shared by the screens.
 */
public class AppConstants {
    public static final String LOGIN_USER = "LOGIN_USER";
    public static final String PLAY_STATE = "PLAY_STATE";
    public static final String TRIES = "TRIES";
    public static final String TIMER_VALUE = "TIMER_VALUE";
    public static final String OFFER_TYPE = "OFFER_TYPE";
    // The wheel and the offerwall show and add to one balance.
    public static final String POINTS = "POINTS";
    /**
     * This is an alias, not a second key: a write under either name changes the same stored value.
     */
    public static final String TOTAL_POINTS = POINTS;
    /**
     * Points added for each watched video, e.g. a balance of 40 becomes 50.
     */
    public static final int VIDEO_POINTS = 10;
}
