/*
 * Fetches an image by URL and shows it when ready, through the shared Volley loader.
 */
package com.cmcm.ad.ui.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that shows the image at a URL, loaded through BitmapCacheManager.
 */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        // A null URL is ignored and the current image stays.
        if (url == null) {
            return;
        }
        // Resource id 0 for both default and error images, so the view is left unchanged while
        // loading and on failure.
        BitmapCacheManager.getInstance().getImageLoader().get(url, ImageLoader.getImageListener(this, 0, 0));
    }
}
