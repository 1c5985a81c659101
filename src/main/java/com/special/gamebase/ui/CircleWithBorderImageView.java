/*
 * Loads a picture by URL through the shared Volley image loader and shows it cropped to a circle.
 * setImageUrl requests the image, and each non-null bitmap that arrives passes through
 * toCircleBitmap before being set on the view. A null URL or a failed load leaves the current
 * image as it is.
 */
package com.special.gamebase.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cmcm.ad.ui.bitmapcache.AsyncImageView;
import com.cmcm.ad.ui.bitmapcache.BitmapCacheManager;
import com.special.utils.DeviceUtil;

/**
 * @Desc: 圆形视图
 */
public class CircleWithBorderImageView extends AsyncImageView {

    public CircleWithBorderImageView(Context context) {
        this(context, null);
    }

    public CircleWithBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleWithBorderImageView(Context context,AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }


    @Override
    public void setImageUrl(String url) {
        if (url == null) {
            return;
        }
        BitmapCacheManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse at once with a null bitmap when the
                // image is not yet cached, then call it again once the image loads. This check
                // skips that first call.
                if (response == null || response.getBitmap() == null) {
                    return;
                }
                CircleWithBorderImageView.this.setImageBitmap(toCircleBitmap(response.getBitmap()));
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Returns null for null input. Otherwise the source is scaled to sz by sz regardless of its
     * aspect ratio, so a 200x100 source is squeezed into a square before cropping.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap) {

        if(bitmap==null) return null;
        int sz= DeviceUtil.dpToPx(getContext(),44.0f);
        Bitmap newBitmap= Bitmap.createScaledBitmap(bitmap,sz,sz,true);
        Bitmap output = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, sz, sz);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // An opaque circle of radius sz/2 is drawn at the centre first. With SRC_IN, the bitmap
        // drawn next keeps only the pixels that fall on that circle, which leaves the corners
        // transparent.
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), (float)rectF.width() / 2.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(newBitmap, rect, rect, paint);
        return output;

    }
}
