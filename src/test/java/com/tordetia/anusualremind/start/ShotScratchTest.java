package com.tordetia.anusualremind.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotScratchTest extends StartBase {
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("/tmp/shots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    @Test
    public void shots() throws Exception {
        MainActivity main = launchLater(null).get();
        settle(1000);
        save(main, "0-birthday");
        main.findViewById(R.id.rel_tab_system).performClick();
        settle(1000);
        save(main, "4-system");
        main.findViewById(R.id.rel_tab_markday).performClick();
        settle(1000);
        save(main, "1-markday");
    }
}
