package com.tordetia.anusualremind.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordetia.anusualremind.app.HttpUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner pages with Glide. URL strings go through HttpUtils.resolve first, so the
 * server setting applies to images too.
 */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof String) {
            Glide.with(context).load(HttpUtils.resolve((String) path)).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
