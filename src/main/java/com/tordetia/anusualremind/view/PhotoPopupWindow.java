package com.tordetia.anusualremind.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordetia.anusualremind.R;

/**
 * Bottom sheet for picking a head image: album, camera, cancel. The album and camera listeners
 * come from the screen, which dismisses the popup itself; cancel and a tap outside dismiss it.
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity context, View.OnClickListener albumListener, View.OnClickListener cameraListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_photo_select, null);
        view.findViewById(R.id.tv_photo_album).setOnClickListener(albumListener);
        view.findViewById(R.id.tv_photo_camera).setOnClickListener(cameraListener);
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
