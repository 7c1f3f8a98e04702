/*
 * Takes the name from the text field and checks it on each tap of the login view. A blank name
 * leaves an error on the field and keeps the screen open. Otherwise the name is written to the
 * shared preference store, the main screen is started and this screen finishes.
 */
package com.pelsanor.freegiftcards.freecouponcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsanor.freegiftcards.freecouponcode.utils.AppConstants;
import com.pelsanor.freegiftcards.freecouponcode.utils.AppUtils;

/**
 * Asks for the user's name once; the splash skips this screen while LOGIN_USER is stored.
 */
public class GiftCard_LoginActivity extends AppCompatActivity {

    EditText nameText;
    TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_activity_login);
        nameText = findViewById(R.id.et_name);
        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming comes before the check, so input of only spaces counts as empty; the
                // test that types "  " relies on this.
                String name = nameText.getText().toString().trim();
                if (name.equalsIgnoreCase("")) {
                    nameText.setError("Please enter your name");
                } else {
                    // apply() updates the in-memory preferences at once, so a splash started later
                    // in the same process already sees the name.
                    AppUtils.setPreference(GiftCard_LoginActivity.this, AppConstants.LOGIN_USER, name);
                    startActivity(new Intent(GiftCard_LoginActivity.this, GiftCard_MainActivity.class));
                    // Finishing takes login off the back stack, so back from the main screen does
                    // not return here.
                    finish();
                }
            }
        });
    }
}
