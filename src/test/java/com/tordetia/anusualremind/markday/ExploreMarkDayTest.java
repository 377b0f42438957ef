package com.tordetia.anusualremind.markday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExploreMarkDayTest extends AppTestBase {
    @Test
    public void explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        main.findViewById(R.id.rel_tab_markday).performClick();
        settle(500);
        StringBuilder sb = new StringBuilder();
        collect(main.getWindow().getDecorView(), sb);
        System.out.println("TEXTS:\n" + sb);
    }

    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
