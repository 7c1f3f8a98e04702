/*
 * One listener, the activity itself, serves both rows. onClick tells them apart by view id and
 * starts the wheel or the offerwall screen over this one, which stays on the back stack.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main screen that opens the lucky wheel and the offerwall tasks.
 */
public class GiftCard_MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_activity_main);
        findViewById(R.id.tv_lucky_wheel).setOnClickListener(this);
        findViewById(R.id.tv_offerwall).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than these two are ignored, so a new row needs both a setOnClickListener call
        // in onCreate and a branch here.
        if (R.id.tv_lucky_wheel == view.getId()) {
            startActivity(new Intent(GiftCard_MainActivity.this, GiftCard_LuckyWheelActivity.class));
        } else if (R.id.tv_offerwall == view.getId()) {
            startActivity(new Intent(GiftCard_MainActivity.this, GiftCard_OfferwallTaskActivity.class));
        }
    }
}
