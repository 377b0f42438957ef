/*
 * Turns the saved theme index into colored drawables and color values for the UI. init(context)
 * reads the index from preferences, and each getter looks it up in parallel 15-entry tables of
 * resource ids. Drawable getters load a shape resource and set theme colors on it if it is a
 * GradientDrawable, else return null. setTheme_idx changes the index and saves it, so later getter
 * calls use the new theme.
 */
package com.tordetia.anusualremind.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;

/** 处理当前皮肤的管理类
 * getShapeSelectItemBackGround：选择item的背景。
 * getBackGroundDialogTop：签到设置对话框的顶部背景。
 * getBackGroundRadius：有圆角矩形的背景。
 * 签到日历背景：用getBackGroundCircle_end得到末日的背景，用getBackGroundCircle_duigou得到带√的背景。
 */

public class ThemeManager {
    /**
     * Stays null until init is called; getInstance does not create it.
     */
    private static ThemeManager instance = null;
    /**
     * Volatile, because getters read it without a lock while setTheme_idx writes it. Every table
     * has 15 entries, so it must be in 0..14.
     */
    public volatile int theme_idx = 0;
    private Context mContext;


    public static void init(Context context) {
        instance = new ThemeManager(context);
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Header shape for each theme, in the same order as the other tables.
     */
    int[] res_images = new int[]{
            R.drawable.theme_shape_01moren,
            R.drawable.theme_shape_02qingfeng,
            R.drawable.theme_shape_03bohe,
            R.drawable.theme_shape_04jiaoyang,
            R.drawable.theme_shape_05micheng,
            R.drawable.theme_shape_06qingning,
            R.drawable.theme_shape_07reqing,
            R.drawable.theme_shape_08lan,
            R.drawable.theme_shape_09zi,
            R.drawable.theme_shape_10lvse,
            R.drawable.theme_shape_11qiancheng,
            R.drawable.theme_shape_12huihong,
            R.drawable.theme_shape_13lanhui,
            R.drawable.theme_shape_14zihui,
            R.drawable.theme_shape_15huilv
    };
    /**
     * Circular shape for each theme, in the same order as res_images.
     */
    int[] res_circle_images = new int[]{
            R.drawable.theme_shape_circle_01moren,
            R.drawable.theme_shape_circle_02qingfeng,
            R.drawable.theme_shape_circle_03bohe,
            R.drawable.theme_shape_circle_04jiaoyang,
            R.drawable.theme_shape_circle_05micheng,
            R.drawable.theme_shape_circle_06qingning,
            R.drawable.theme_shape_circle_07reqing,
            R.drawable.theme_shape_circle_08lan,
            R.drawable.theme_shape_circle_09zi,
            R.drawable.theme_shape_circle_10lvse,
            R.drawable.theme_shape_circle_11qiancheng,
            R.drawable.theme_shape_circle_12huihong,
            R.drawable.theme_shape_circle_13lanhui,
            R.drawable.theme_shape_circle_14zihui,
            R.drawable.theme_shape_circle_15huilv
    };
    /**
     * Start color resource for each theme, read by getThemeStartColor and as the first gradient
     * color.
     */
    int[] theme_start_color = new int[]{
            R.color.color_theme_01moren_st,
            R.color.color_theme_02qingfeng_st,
            R.color.color_theme_03bohe_st,
            R.color.color_theme_04jiaoyang_st,
            R.color.color_theme_05micheng_st,
            R.color.color_theme_06qingning_st,
            R.color.color_theme_07reqing_st,
            R.color.color_theme_08lan_ed,
            R.color.color_theme_09zi_ed,
            R.color.color_theme_10vse_ed,
            R.color.color_theme_11qiancheng_ed,
            R.color.color_theme_12huihong_ed,
            R.color.color_theme_13lanhui_ed,
            R.color.color_theme_14zihui_ed,
            R.color.color_theme_15huilv_ed
    };

    /**
     * End color resource for each theme; the base, end and bar colors all read from this table.
     */
    int[] theme_end_color = new int[]{
            R.color.color_theme_01moren_ed,
            R.color.color_theme_02qingfeng_ed,
            R.color.color_theme_03bohe_ed,
            R.color.color_theme_04jiaoyang_ed,
            R.color.color_theme_05micheng_ed,
            R.color.color_theme_06qingning_ed,
            R.color.color_theme_07reqing_ed,
            R.color.color_theme_08lan_ed,
            R.color.color_theme_09zi_ed,
            R.color.color_theme_10vse_ed,
            R.color.color_theme_11qiancheng_ed,
            R.color.color_theme_12huihong_ed,
            R.color.color_theme_13lanhui_ed,
            R.color.color_theme_14zihui_ed,
            R.color.color_theme_15huilv_ed
    };


    /**
     * Stroke width in pixels for the check-mark circle, worked out once from 1.6 dp.
     */
    private int sign_stroke_width;

    private ThemeManager(Context context) {
        // The application context is held, so a manager kept in a static field does not keep an
        // Activity alive.
        mContext = context.getApplicationContext();
        // The saved index is used as it is; a value outside 0..14 would make the table lookups
        // throw.
        theme_idx = getSharedTheme();
        sign_stroke_width = ConvertUtils.dp2px(1.6f);
    }

    public int getTheme_idx() {
        return theme_idx;
    }

    /**
     * Compare and assign happen under the lock, so picking the same theme again returns early and
     * saves nothing.
     */
    public void setTheme_idx(int theme_idx) {
        synchronized (ThemeManager.this) {
            //点击相同的背景，返回之前的日历背景，无修改
            if (theme_idx == this.theme_idx) {
                return;
            }
            this.theme_idx = theme_idx;
        }
        // The index is saved outside the lock, after the in-memory value has already changed.
        saveSharedTheme(theme_idx);
    }

    public Drawable getHeaderOrToolBarBackeground() {
        // Corners are set to zero, so the header is square whatever radius the shape resource has.
        Drawable drawable = mContext.getResources().getDrawable(res_images[theme_idx]);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shap_dr = (GradientDrawable) drawable;
            shap_dr.setCornerRadius(0);
            return shap_dr;
        }
        return null;
    }

    /**
     * 圆角矩形的背景，使用主题的两种颜色
     */
    public Drawable getBackGroundRadius() {
        // Gradient from the theme's start color to its end color, in the order
        // getThemeBaseStartColor returns them.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_button02);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColors(getThemeBaseStartColor());
            return drawable;
        }
        return null;
    }


    /**
     * 获取当前的内容设置的头部背景
     */
    public Drawable getBackGroundDialogTop() {
        // Same two-color gradient as getBackGroundRadius, on the dialog-top shape.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_button_signtop);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColors(getThemeBaseStartColor());
            return drawable;
        }
        return null;
    }


    /**
     * 签到结束的背景
     */
    public Drawable getBackGroundCircle_end() {
        // Solid fill in the theme's end color.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_sign_date_red_bg);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(getThemeBaseColor());
            return drawable;
        }
        return null;
    }

    /**
     * 当前应用的背景,包含描边
     */
    public Drawable getBackGroundCircle_duigou() {
        // Filled with the end color, with a border in the start color that is sign_stroke_width
        // pixels wide.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_sign_date_stick_bg);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = ((GradientDrawable) drawable);
            gd.setColor(getThemeBaseColor());
            gd.setStroke(sign_stroke_width, getThemeStartColor());
            return drawable;
        }
        return null;
    }

    /**
     * Solid fill in the theme's end color, for the selected item.
     */
    public Drawable getShapeSelectItemBackGround() {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_select_fill);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(getThemeBaseColor());
            return drawable;
        }
        return null;
    }

    /**
     * Returns the theme's circle shape with no color change.
     */
    public Drawable getShapeCircleBackeground() {
        return mContext.getResources().getDrawable(res_circle_images[theme_idx]);
    }

    public int[] getThemeSolarLunarSwitch() {
        // Colors are stored in start/end pairs, so theme i uses entries 2i and 2i+1. Example:
        // theme 3 reads indices 6 and 7, the 04jiaoyang pair.
        int res_id_idx = theme_idx * 2;
        int[] res_switch_colors = {
                R.color.color_theme_01moren_st, R.color.color_theme_01moren_ed,
                R.color.color_theme_02qingfeng_st, R.color.color_theme_02qingfeng_ed,
                R.color.color_theme_03bohe_st, R.color.color_theme_03bohe_ed,
                R.color.color_theme_04jiaoyang_st, R.color.color_theme_04jiaoyang_ed,
                R.color.color_theme_05micheng_st, R.color.color_theme_05micheng_ed,
                R.color.color_theme_06qingning_st, R.color.color_theme_06qingning_ed,
                R.color.color_theme_07reqing_st, R.color.color_theme_07reqing_ed,

                R.color.color_theme_switch_08lan_st, R.color.color_theme_switch_08lan_ed,
                R.color.color_theme_switch_09zi_st, R.color.color_theme_switch_09zi_ed,
                R.color.color_theme_switch_10vse_st, R.color.color_theme_switch_10vse_ed,
                R.color.color_theme_switch_11qiancheng_st, R.color.color_theme_switch_11qiancheng_ed,
                R.color.color_theme_switch_12huihong_st, R.color.color_theme_switch_12huihong_ed,
                R.color.color_theme_switch_13lanhui_st, R.color.color_theme_switch_13lanhui_ed,
                R.color.color_theme_switch_14zihui_st, R.color.color_theme_switch_14zihui_ed,
                R.color.color_theme_switch_15huilv_st, R.color.color_theme_switch_15huilv_ed
        };
        // First element is the pair's start color, second its end color.
        int[] color_rs = {0, 0};
        color_rs[0] = mContext.getResources().getColor(res_switch_colors[res_id_idx]);
        color_rs[1] = mContext.getResources().getColor(res_switch_colors[res_id_idx + 1]);
        return color_rs;
    }

    /**
     * 导航条和选项卡的颜色值，用于设置其字体颜色
     */
    public int getThemeBarTabSwitch() {
        // Same value as getThemeBaseColor, getThemeEndColor and getThemeStartEndColor: all four
        // resolve theme_end_color.
        return mContext.getResources().getColor(theme_end_color[theme_idx]);
    }


    /**
     * 获取当前应用的颜色值
     */
    public int getThemeBaseColor() {
        return mContext.getResources().getColor(theme_end_color[theme_idx]);
    }


    /**
     * 获取主题的最后一个颜色值
     */
    public int getThemeEndColor() {
        return mContext.getResources().getColor(theme_end_color[theme_idx]);
    }


    /**
     * 获取主题的第一个颜色值
     */
    public int getThemeStartColor() {
        return mContext.getResources().getColor(theme_start_color[theme_idx]);
    }

    /**
     * 当前主题的最后一个颜色值
     */
    public int getThemeStartEndColor() {
        return mContext.getResources().getColor(theme_end_color[theme_idx]);
    }

    /**
     * 当前主题的两种颜色
     */
    public int[] getThemeBaseStartColor() {
        // Start color first and end color second, the order setColors gives to the gradient
        // getters.
        return new int[]{mContext.getResources().getColor(theme_start_color[theme_idx]),
                mContext.getResources().getColor(theme_end_color[theme_idx])};
    }

    /**
     * 存储当前的选择App的Them主题
     *
     * @param themeIdx
     */
    public void saveSharedTheme(int themeIdx) {
        // Saved under PRE_THEME_IDEX, which getSharedTheme reads back at construction.
        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesUtil.PRE_THEME_IDEX,
                themeIdx);
    }

    /**
     * 得到当前存储的App的Theme主题
     */
    public int getSharedTheme() {
        // No range check is done here; the constructor uses this value directly as the table
        // index.
        return SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.PRE_THEME_IDEX);
    }

}
