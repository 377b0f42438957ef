/*
 * Text view that keeps a separate SignCoinGuideView placed just past its right edge. After every
 * layout pass it sets the guide's horizontal translation to this view's right coordinate plus a
 * fixed gap. The gap is 8sp converted to pixels and is set together with the guide in
 * setRightView; until that call no guide is moved.
 */
package com.tordetia.anusualremind.view.singvw;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tordetia.anusualremind.app.DisplayUtil;

public class TextViewByRightDis extends AppCompatTextView {


    /**
     * 签到引导试图
     */
    private SignCoinGuideView rightView;


    /**
     * 向右的偏移量
     */
    private int offsetRight;


    public void setRightView(SignCoinGuideView rightView) {
        this.rightView = rightView;
        // The new guide position takes effect on the next layout pass, since this setter does not
        // request one.
        this.offsetRight = DisplayUtil.sp2px(getContext(), 8);
    }


    public TextViewByRightDis(Context context) {
        this(context, null);
    }

    public TextViewByRightDis(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewByRightDis(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightView != null) {
            //本view的右侧坐标+偏移量
            rightView.setTranslationX(right + offsetRight);

        }

    }
}
