/*
 * Shows a dialog that cannot be cancelled and loops a colour animation over three text views while
 * the user waits. Calling show first runs the dialog's creation, which binds the views, and then
 * starts a ValueAnimator that repeats forever. The animator is built once and kept, so each later
 * show starts it again. The close button cancels the animator before dismissing, and hide cancels
 * it too. The three colours are read in the constructor and then switched by the update listener.
 */
package com.tordetia.anusualremind.fx.signday;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.view.CenterDialog;

// 等待充值时候的动画
public class ShopWithDrawAuthorDialog extends CenterDialog {

    // 关闭
    View iv_close;

    // 充值时候自己增加的值
    TextView tv_add_coin;

    // 充值功能提示信息
    TextView tv_add_coin_info;

    // 标题
    TextView tv_dialog_title;

    /**
     * Three views whose text colours the animator switches. initUI fills this array during
     * creation, so the update listener relies on creation having run before the animator starts.
     */
    TextView[] icv_anArr;

    /**
     * The colour fields stay 0 until the constructor resolves them from resources, and the update
     * listener reads them on every frame.
     */
    int color_def = 0;
    int color_102 = 0;
    int color_51 = 0;


    public ShopWithDrawAuthorDialog(@NonNull Context context) {
        super(context);
        color_def = context.getResources().getColor(R.color.color_153_999);
        color_102 = context.getResources().getColor(R.color.color_102_666);
        color_51 = context.getResources().getColor(R.color.color_51_333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_dialog_author);
        // Together with the empty onBackPressed, this makes the close button the only way to close
        // the dialog.
        setCancelable(false);
        initUI();
    }

    /**
     * 初始化界面控制
     */
    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_add_coin = (TextView) findViewById(R.id.tv_add_coin);
        tv_add_coin_info = (TextView) findViewById(R.id.tv_add_coin_info);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        icv_anArr = new TextView[3];



        icv_anArr[0] = (TextView) findViewById(R.id.icv_an0);
        icv_anArr[1] = (TextView) findViewById(R.id.icv_an1);
        icv_anArr[2] = (TextView) findViewById(R.id.icv_an2);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator repeats forever, so it is stopped here; otherwise it would keep
                // running after the dialog is gone.
                if (animator != null) {
                    animator.cancel();
                }
                ShopWithDrawAuthorDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }



    /**
     * super.show runs onCreate the first time the dialog is shown, so icv_anArr is filled before
     * startAni can trigger colour updates.
     */
    public void show(){
        super.show();
        startAni();
    }

    /**
     * Cancelling keeps the animator object, and a later show restarts it from the beginning.
     */
    public void hide (){
        super.hide();
        if(animator != null){
            animator.cancel();
        }
    }

    /**
     * Created lazily by startAni and kept for the life of the dialog, so listeners are added only
     * once.
     */
    ValueAnimator animator;
    private void startAni() {
        if (animator == null) {
            // A single int value is treated as the end value, so each 2000 ms pass counts from 0
            // to 10 and the five-step pattern below plays about twice per pass.
            animator = ValueAnimator.ofInt(10);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(2000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The step selects a highlight that moves across the views. At 0 all three are
                    // default. At 1 the first view is color_102. At 2 the first is color_51 and
                    // the second color_102. At 3 the second is color_51 and the third color_102.
                    // At 4 only the third is color_51. For example, value 7 gives 7 % 5 = 2.
                    int num = value % 5;
                    if(num == 0){
                        icv_anArr[0].setTextColor(color_def);
                        icv_anArr[1].setTextColor(color_def);
                        icv_anArr[2].setTextColor(color_def);
                    }else if(num == 1){
                        icv_anArr[0].setTextColor(color_102);
                        icv_anArr[1].setTextColor(color_def);
                        icv_anArr[2].setTextColor(color_def);
                    }else if(num == 2){
                        icv_anArr[0].setTextColor(color_51);
                        icv_anArr[1].setTextColor(color_102);
                        icv_anArr[2].setTextColor(color_def);
                    }else if(num == 3){
                        icv_anArr[0].setTextColor(color_def);
                        icv_anArr[1].setTextColor(color_51);
                        icv_anArr[2].setTextColor(color_102);
                    }else if(num == 4){
                        icv_anArr[0].setTextColor(color_def);
                        icv_anArr[1].setTextColor(color_def);
                        icv_anArr[2].setTextColor(color_51);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
        // Start is called on every show, whether the animator was just built or is being reused.
        if (animator != null) animator.start();
    }
}
