/*
 * Activity that, on creation, reads the "customAppUri" string extra from its launching intent and
 * sets no content view.
 */
package com.tordetia.anusualremind.fx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ShowCalendarDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String customAppUri = intent.getStringExtra("customAppUri");
    }
}
