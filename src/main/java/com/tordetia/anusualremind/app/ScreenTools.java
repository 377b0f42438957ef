package com.tordetia.anusualremind.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.tordetia.anusualremind.MainApplication;

/**
 * Screen and system bar sizes in pixels. The methods without a Context read the system
 * resources and the application's window manager.
 */
public class ScreenTools {

    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    /**
     * 0 when the device shows no navigation bar (the real height equals the usable height).
     */
    public static int getApp_NavigatorBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        wm.getDefaultDisplay().getMetrics(usable);
        if (real.heightPixels <= usable.heightPixels) {
            return 0;
        }
        return getSystemDimen("navigation_bar_height");
    }

    public static int getApp_ActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole display height, system bars included.
     */
    public static int getScreenRealHeight() {
        Context context = MainApplication.getInstance();
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels;
    }
}
