package com.pelsanor.freegiftcards.freecouponcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;

/**
 * Offer list screen; its title names the list it was opened for (OFFER_TYPE).
 */
public class GiftCard_InstallAppActivity extends AppCompatActivity {

    /**
     * A missing OFFER_TYPE extra gives null here, and setText shows null as an empty title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_activity_install_app);
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(getIntent().getStringExtra(AppConstants.OFFER_TYPE));
    }
}
