package com.tordetia.anusualremind.signday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreSignTest extends AppTestBase {

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("/tmp/shots").mkdirs();
        try (FileOutputStream png = new FileOutputStream("/tmp/shots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        System.out.println("SCREEN " + name + ":\n" + sb);
    }

    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? android.R.id.text1 : view.getId())).append('=').append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void explore() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        main.get().onTabClicked(main.get().findViewById(R.id.rel_tab_system));
        settle(500);
        save(main.get(), "system");
        main.get().findViewById(R.id.iv_sign_center).performClick();
        Intent i = shadowOf(main.get()).getNextStartedActivity();
        System.out.println("started " + i);
        main.pause();
        ActivityController<SignDateCenterActivity> sc = Robolectric.buildActivity(SignDateCenterActivity.class, i).setup();
        main.stop();
        settle(1500);
        save(sc.get(), "center");
        sc.get().findViewById(R.id.tv_signed_btn).performClick();
        settle(1500);
        save(sc.get(), "signed");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.type >= 5) System.out.println("LOG " + l.tag + ": " + l.msg + " " + (l.throwable == null ? "" : l.throwable.toString()));
    }
}
