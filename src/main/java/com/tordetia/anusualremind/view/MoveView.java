/*
 * A floating view follows the finger and, on release, slides toward an edge. The attribute
 * constructor, which layout inflation uses, reads the screen size and bar heights. The first
 * onDraw centers the view at the bottom of its parent and swaps screenHeight for the parent's
 * height. Touch handling works in raw screen coordinates: DOWN records where inside the view the
 * finger landed, MOVE clamps and places the view, and UP animates toward the top, bottom, left or
 * right. The one-argument constructor leaves every size at zero.
 */
package com.tordetia.anusualremind.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tordetia.anusualremind.app.ScreenTools;

public class MoveView extends View {
    static final String LOG_TAG="MoveView_tag";
    /**
     * width and height are refreshed from the canvas on each draw; touchX and touchY hold the
     * finger offset inside the view taken at DOWN.
     */
    private float width,height,touchX,touchY;
    private int screenHeight,screenWidth,navigatorBar,navigatorBarDest;
    int barHeight=0;
    boolean isFirst=true;
    boolean isLockAnimation=false;
    public MoveView(Context context) {
        super(context);
    }
    public MoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        navigatorBar=ScreenTools.getApp_NavigatorBarHeight(context);
        barHeight= ScreenTools.getStatusBarHeight() + ScreenTools.getApp_ActionBarHeight(context);
        screenWidth=ScreenTools.getScreenWidth();
        screenHeight= ScreenTools.getScreenRealHeight();
        // The bottom snap test in ACTION_UP uses navigatorBarDest, which is the real screen height
        // minus the navigation bar.
        navigatorBarDest=screenHeight-navigatorBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width=canvas.getWidth();
        height=canvas.getHeight();
        // Initial placement runs only once; if there is no parent on the first draw, isFirst is
        // already cleared and the view is never centered.
        if(isFirst){
            isFirst=false;
            ViewGroup viewGroup=(ViewGroup)getParent();
            if(viewGroup!=null){
                // From here on, the parent's height replaces the screen height in the clamps and
                // the bottom snap, keeping the view inside its parent.
                screenHeight=viewGroup.getBottom()-viewGroup.getTop();
                setX(screenWidth / 2 - width / 2);
                setY(screenHeight - height);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //暂停动画
                clearAnimation();
                // Clearing the lock lets the next UP run a snap animation.
                isLockAnimation=false;
                touchX=event.getX();
                touchY=event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw position minus the grab offset gives the view's top-left corner on screen;
                // subtracting barHeight shifts it into parent coordinates. Example: rawY 500,
                // touchY 20, barHeight 200 gives moveY 280.
                float moveY= event.getRawY()-touchY -barHeight;
                float moveX= event.getRawX()-touchX;
                // The view may hang up to 100 px past the left edge but never past the right.
                // Example: screenWidth 1080, width 150, moveX 1000 is clamped to 930.
                float buffer=100;
                if(moveX<-buffer){
                    moveX=-buffer;
                }else if(moveX+width>screenWidth){
                    moveX=screenWidth-width;
                }
                if(moveY<-barHeight){
                    moveY=-barHeight;
                }else if(moveY+height>screenHeight){
                    moveY=screenHeight-height;
                }
                setY(moveY);
                setX(moveX);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The lock is set by the first UP and cleared only by DOWN, so a repeated UP
                // without a new DOWN goes to the default handling.
                if(isLockAnimation)
                {
                    touchX=0;
                    touchY=0;
                    return super.onTouchEvent(event);
                }else {
                    isLockAnimation=true;
                }
                // The horizontal center decides the side: on a 1080-wide screen, upX 600 slides
                // right and 400 slides left.
                float upX=getX()+width/2;

                // Snap to the nearest edge
                if(getY()<200){
                    ObjectAnimator aimY=ObjectAnimator.ofFloat(this,"translationY",getY(),0);
                    aimY.setDuration(500);
                    aimY.start();
                }else if(getY()>navigatorBarDest-200-height-height/2){
                    ObjectAnimator aimY=ObjectAnimator.ofFloat(this,"translationY",getY(),screenHeight-height);
                    aimY.setDuration(500);
                    aimY.start();
                }else{
                    if(upX>screenWidth/2){
                        ObjectAnimator aimX=ObjectAnimator.ofFloat(this,"translationX",getX(),screenWidth-width);
                        aimX.setDuration(500);
                        aimX.start();
                    }else{
                        ObjectAnimator aimX=ObjectAnimator.ofFloat(this,"translationX",getX(),0);
                        aimX.setDuration(500);
                        aimX.start();
                    }
                }
                touchX=0;
                touchY=0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);
                default:return super.onTouchEvent(event);
        }
    }
}
