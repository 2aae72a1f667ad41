/*
 * Shows the activity_stripe_payment layout and adds no behaviour of its own.
 */
package com.jaldeza.prestashopgenericapp;

import android.os.Bundle;

public class StripePaymentActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
    }
}
