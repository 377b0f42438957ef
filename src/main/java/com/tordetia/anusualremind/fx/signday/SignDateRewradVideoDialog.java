/*
 * Modal dialog that offers a coin reward for watching a video, with a countdown that gates the
 * watch button. The host shows and fills it through an updateUIAndShow overload, calls
 * updateCountDown on each tick, and calls updateCountDownEnd when the daily cap is reached. Clicks
 * on the watch button and the close icon go back through ButtonClickListener. The update methods
 * switch between tv_video_show and tv_video_dis_show, showing one and hiding the other. Back and
 * outside-cancel are disabled, so the close icon is the dialog's own way to dismiss itself.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.CenterDialog;

public class SignDateRewradVideoDialog extends CenterDialog {

    View iv_close;
    TextView tv_add_coin, tv_add_coin_info;

    /**
     * Holds the coin amount from the latest updateUIAndShow call.
     */
    int currentGetCoin;
    TextView tv_video_show;
    TextView tv_video_dis_show;
    View ll_dialog_top;

    String defCountDown = "请稍后观看";
    String countDownFormate = "%d秒后再次观看";
    /**
     * Used while the countdown runs, with the _double format chosen when isFirstLaunch is true. %d
     * receives the seconds left, so 15 puts 15 into the text.
     */
    String countDownFormate_double = "%d秒后奖励翻倍";
    String countDownStr;

    String default_click_title = "点击观看";
    String default_click_double_title = "点击观看奖励翻倍";

    /**
     * The theme index last applied. refresh_theme swaps backgrounds only when ThemeManager's index
     * differs, so while that index is 0 the layout's own backgrounds remain.
     */
    int currentThemIdx = 0;

    ButtonClickListener buttonClickListener;

    public SignDateRewradVideoDialog(@NonNull Context context) {
        super(context);
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_video_dialog_tip);
        // Together with the empty onBackPressed, this leaves iv_close as the only in-dialog exit.
        setCancelable(false);
        initUI();

        refresh_theme();
    }

    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_add_coin = (TextView) findViewById(R.id.tv_add_coin);
        tv_add_coin_info = (TextView) findViewById(R.id.tv_add_coin_info);
        tv_video_show = (TextView) findViewById(R.id.tv_video_show);
        tv_video_dis_show = (TextView) findViewById(R.id.tv_video_dis_show);
        ll_dialog_top = findViewById(R.id.ll_dialog_top);

        iv_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener hears the close before dismiss runs; with no listener set,
                        // the dialog just dismisses.
                        if(buttonClickListener!=null)buttonClickListener.dilogRewardVideoColseClick();
                        dismiss();
                    }
                }
        );

        tv_video_show.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(buttonClickListener!=null)buttonClickListener.dilogRewardVideoClick();
                    }
                }
        );
    }

    /**
     * show() comes first because a Dialog runs onCreate on its first show, and onCreate binds the
     * views. tv_video_show and tv_video_dis_show are used below without null checks.
     */
    public void updateUIAndShow(int addCount, boolean mCountDownTimerRuning) {
        this.currentGetCoin = addCount;
        if (!isShowing()) {
            show();
        }
        refresh_theme();
        if (tv_add_coin != null) {
            tv_add_coin.setText("+" + addCount);
        }
        if (tv_add_coin_info != null) {
            tv_add_coin_info.setText(addCount + "个");
        }
        // A running timer hides the watch button and shows the wait text. Otherwise the button
        // returns with whatever text it last had, unlike in the overload below.
        if (mCountDownTimerRuning) {
            tv_video_show.setVisibility(View.GONE);
            tv_video_dis_show.setText(defCountDown);
            tv_video_dis_show.setVisibility(View.VISIBLE);
        } else {
            tv_video_dis_show.setVisibility(View.GONE);
            tv_video_show.setVisibility(View.VISIBLE);
        }
    }

    public void updateUIAndShow(int addCount, boolean mCountDownTimerRuning, boolean isFirstLaunch) {
        this.currentGetCoin = addCount;
        if (!isShowing()) {
            show();
        }
        refresh_theme();
        if (tv_add_coin != null) {
            tv_add_coin.setText("+" + addCount);
        }
        if (tv_add_coin_info != null) {
            tv_add_coin_info.setText(addCount + "个");
        }
        if (mCountDownTimerRuning) {
            tv_video_show.setVisibility(View.GONE);
            tv_video_dis_show.setVisibility(View.VISIBLE);
            tv_video_dis_show.setText(defCountDown);
        } else {
            tv_video_dis_show.setVisibility(View.GONE);
            tv_video_show.setVisibility(View.VISIBLE);
            // isFirstLaunch selects the doubled-reward title for the button.
            if (isFirstLaunch) {
                tv_video_show.setText(default_click_double_title);
            } else {
                tv_video_show.setText(default_click_title);
            }
        }
    }

    public void updateCountDown(int secondLeft, boolean isFirstLaunch) {
        if (tv_video_dis_show != null && isShowing()) {
            // The text changes only while the wait view is visible, so a tick with seconds left
            // leaves a hidden wait view hidden.
            if (secondLeft > 0) {
                if (tv_video_dis_show.getVisibility() == View.VISIBLE) {
                    if (isFirstLaunch) {
                        countDownStr = String.format(countDownFormate_double, secondLeft);
                    } else {
                        countDownStr = String.format(countDownFormate, secondLeft);
                    }
                    tv_video_dis_show.setText(countDownStr);
                }
            } else {
                // At zero or fewer seconds the countdown is over: the wait view goes and the watch
                // button returns with the title that matches isFirstLaunch.
                tv_video_dis_show.setVisibility(View.GONE);
                tv_video_show.setVisibility(View.VISIBLE);
                if (isFirstLaunch) {
                    tv_video_show.setText(default_click_double_title);
                } else {
                    tv_video_show.setText(default_click_title);
                }
            }
        }
    }

    public void updateCountDownEnd() {
        if (tv_video_dis_show != null && isShowing()) {
            tv_video_dis_show.setVisibility(View.VISIBLE);
            tv_video_show.setVisibility(View.GONE);
            // The daily-limit text stays in the wait view until another update method swaps the
            // views back.
            tv_video_dis_show.setText("今日视频已达到上限,明天继续吧");
        }
    }

    public void refresh_theme() {
        if (ll_dialog_top != null && tv_video_show != null) {
            if (currentThemIdx != ThemeManager.getInstance().theme_idx) {
                currentThemIdx = ThemeManager.getInstance().theme_idx;
                ll_dialog_top.setBackground(ThemeManager.getInstance().getBackGroundDialogTop());
                tv_video_show.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Host-side handlers for the watch button and the close icon, set through
     * setButtonClickListener.
     */
    public interface ButtonClickListener {
        public void dilogRewardVideoClick();

        public void dilogRewardVideoColseClick();
    }
}
