// Replacement for com.bigkoo.pickerview 4.1.x (not served by the registry): hook that receives the picker's custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
