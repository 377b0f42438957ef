package com.tordetia.anusualremind.birthday;

import android.content.Intent;
import android.view.View;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class ScratchBirthdayTest extends AppTestBase {
    @Test
    public void scratch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        main.findViewById(R.id.iv_plus).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + i);
        AddBirthDayActivity add = Robolectric.buildActivity(AddBirthDayActivity.class, i).setup().get();
        add.findViewById(R.id.imv_imghead).performClick();
        System.out.println("POPUP done");
    }
}
