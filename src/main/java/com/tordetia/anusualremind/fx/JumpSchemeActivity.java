/*
 * Trampoline activity for VIEW intents. It reads the cid and item query parameters from the link
 * and starts MainActivity, with redirectCid and redirectItem extras when both are usable and
 * plainly otherwise. Another action, or a VIEW intent without data, starts nothing. It always
 * finishes itself at once.
 */
package com.tordetia.anusualremind.fx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tordetia.anusualremind.app.Common;

public class JumpSchemeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String cid = uri.getQueryParameter("cid");
                String itemAttr = uri.getQueryParameter("item");

                // Redirect extras are added only when cid is a number that fits an int and item
                // is non-empty; otherwise MainActivity opens plainly.
                if (Common.isNotEmpty(cid) && Common.isNumeric(cid) && cid.length() < 10 && Common.isNotEmpty(itemAttr)) {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.putExtra("redirectCid", Integer.parseInt(cid));
                    intent1.putExtra("redirectItem", itemAttr);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    startActivity(intent1);
                }
            }
        }
        // Runs on every path, so this activity never stays on the back stack.
        finish();
    }
}
