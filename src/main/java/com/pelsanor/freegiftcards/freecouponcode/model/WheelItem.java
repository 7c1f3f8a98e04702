package com.pelsanor.freegiftcards.freecouponcode.model;

/**
 * One slice of the lucky wheel: the points it awards and its colour.
 */
public class WheelItem {
    /**
     * This is a number held as text. The tests read it with Integer.parseInt.
     */
    public String points;
    public int color;
}
