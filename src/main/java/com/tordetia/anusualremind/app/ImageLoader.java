package com.tordetia.anusualremind.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordetia.anusualremind.R;

/**
 * Loads server images into an ImageView through Glide. The URL goes through HttpUtils.resolve,
 * so the test server can stand in for the real host.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(HttpUtils.resolve(url)).into(imageView);
    }

    /**
     * As load, with a plain placeholder shown while loading and when the image can't be had.
     */
    public static void loadByError(Context context, String url, ImageView imageView) {
        Glide.with(context).load(HttpUtils.resolve(url))
                .placeholder(R.drawable.own_a_img_error)
                .error(R.drawable.own_a_img_error)
                .into(imageView);
    }
}
