/*
 * Clips an image view's drawing to a rounded-rectangle or circular outline and can stroke a border
 * around it. The construction attributes fix the mode, corner radii, border width and color once.
 * When a shape mode is chosen, they also set up a DST_IN mask paint. onMeasure fills the radii in
 * circle mode, and onLayout later builds and sizes a RoundRectShape from the radii array. onDraw
 * lets the parent draw the image, then masks it: on API 28 and higher it uses a cached bitmap of
 * the shape, and otherwise it draws the shape directly with the mask paint. The border is stroked
 * last, on top of the masked content.
 */
package com.special.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.special.common.R;

import java.util.Arrays;

/**
 * 自定义形状的ImageView，如圆角、自定义圆角、圆形。
 */
public class ShapedImageView extends AppCompatImageView {

    /**
     * Created on the first changed layout in a shaped mode and only resized on later ones; it
     * stays null in MODE_NONE.
     */
    private Shape shape;
    /**
     * Exists only when shapeMode is not MODE_NONE; DST_IN keeps the already drawn pixels only
     * where this paint lays down opaque color.
     */
    private Paint maskPaint;
    private float borderWidth;
    private Path borderPath;
    /**
     * A stroke is centred on its path, so insetting the border rectangle by half the width keeps
     * the whole stroke inside the view; for example, a width of 4 gives an inset of 2.
     */
    private float halfBorderWidth;

    @ImageType
    private int shapeMode = ImageType.MODE_NONE;

    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as initAttributes fills them.
     */
    private final float[] radii = new float[8];
    /**
     * Radii for the border path, each reduced by halfBorderWidth; filled only when borderWidth is
     * positive.
     */
    private float[] insetRadii = new float[8];

    private int borderColor;
    private Paint borderPaint;
    private RectF borderRect;
    private Bitmap maskBitmap;
    /**
     * When true, onDraw masks with a cached bitmap of the shape instead of drawing the shape with
     * the mask paint.
     */
    private boolean useBitmapMask = false;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads the XML attributes if any were given, then builds only the paints and border objects
     * that the chosen mode and border width need.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeMode = typedArray.getInt(R.styleable.ShapedImageView_shape_mode, ImageType.MODE_NONE);
            borderWidth = typedArray.getDimension(R.styleable.ShapedImageView_img_border_width, 0f);
            borderColor = typedArray.getColor(R.styleable.ShapedImageView_img_border_color, Color.WHITE);
            if (shapeMode == ImageType.MODE_ROUND_RECT) {
                // A value of -1 means no uniform radius was given; in that case each corner is
                // read on its own, with 0 as the default.
                float radius = typedArray.getDimension(R.styleable.ShapedImageView_round_radius, -1);
                if (radius != -1) {
                    Arrays.fill(radii, radius);
                } else {
                    float leftTopRadius = typedArray.getDimension(R.styleable.ShapedImageView_round_radius_left_top, 0f);
                    float rightTopRadius = typedArray.getDimension(R.styleable.ShapedImageView_round_radius_right_top, 0f);
                    float rightBottomRadius = typedArray.getDimension(R.styleable.ShapedImageView_round_radius_right_bottom, 0f);
                    float LeftBottomRadius = typedArray.getDimension(R.styleable.ShapedImageView_round_radius_left_bottom, 0f);
                    // Each corner takes two slots, x then y, so the left-top radius fills indices
                    // 0 and 1.
                    radii[0] = radii[1] = leftTopRadius;
                    radii[2] = radii[3] = rightTopRadius;
                    radii[4] = radii[5] = rightBottomRadius;
                    radii[6] = radii[7] = LeftBottomRadius;
                }
            }
            typedArray.recycle();
        }
        if (shapeMode != ImageType.MODE_NONE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Drawing the view into its own layer lets the DST_IN mask act on this view's
                // pixels instead of on what lies behind it.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setColor(Color.BLACK);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // Border objects are created only for a positive width; drawBorder returns early
        // otherwise, so it never reaches these fields while they are null.
        if (borderWidth > 0) {
            borderPath = new Path();
            borderRect = new RectF();
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setAntiAlias(true);
            borderPaint.setFilterBitmap(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            halfBorderWidth = 0.5f * borderWidth;
            for (int i = 0; i < radii.length; i++) {
                insetRadii[i] = radii[i] - halfBorderWidth;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            useBitmapMask = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeMode == ImageType.MODE_CIRCLE) {
            // Every radius becomes the measured width, for example 120 for a 120px-wide view; this
            // runs before onLayout, so the radii are set before the shape is first built there.
            float radius = getMeasuredWidth();
            Arrays.fill(radii, radius);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed layout resizes the shape; both masking paths in onDraw draw the shape at
        // the size set here.
        if (changed && shapeMode != ImageType.MODE_NONE) {
            if (shape == null) {
                shape = new RoundRectShape(radii, null, null);
            }
            shape.resize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeMode == ImageType.MODE_NONE) {
            super.onDraw(canvas);
        } else if (shapeMode == ImageType.MODE_ROUND_RECT || shapeMode == ImageType.MODE_CIRCLE) {
            if (useBitmapMask) {
                // The image is drawn first, then the opaque black shape bitmap is drawn over it
                // with DST_IN, so only pixels under the shape remain.
                super.onDraw(canvas);
                createMaskBitmap();
                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                }
            } else {
                // Restoring to the count taken before save() also undoes any extra saves made
                // while drawing, so the border is drawn on the caller's canvas state.
                final int saveCount = canvas.getSaveCount();
                canvas.save();
                super.onDraw(canvas);
                if (shape != null) {
                    shape.draw(canvas, maskPaint);
                }
                canvas.restoreToCount(saveCount);
            }
        }
        // Runs in every mode and after masking, so the stroke is not cut by the DST_IN mask.
        drawBorder(canvas, getWidth(), getHeight());
    }

    /**
     * In circle mode the circle is centred at half the width; width 100 with border 4 gives centre
     * 50 and radius (100 - 4) / 2 + 0.5 = 48.5. Any other mode, MODE_NONE included, strokes the
     * bounds inset by half the stroke, using insetRadii for the corners.
     */
    private void drawBorder(Canvas canvas, float width, float height) {
        if (borderWidth <= 0) {
            return;
        }
        if (shapeMode == ImageType.MODE_CIRCLE) {
            int diameter = getWidth();
            float radius = diameter * 0.5f;
            canvas.drawCircle(radius, radius, (diameter - borderWidth) / 2f + 0.5f, borderPaint);
        } else {
            borderRect.set(0, 0, width, height);
            borderRect.inset(halfBorderWidth, halfBorderWidth);
            borderPath.reset();
            borderPath.addRoundRect(borderRect, insetRadii, Path.Direction.CCW);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    /**
     * Draws the sized shape in opaque black onto an ARGB_8888 bitmap the size of the measured
     * view. With a zero width or height, the old bitmap is only recycled, and onDraw skips the
     * mask because it checks isRecycled.
     */
    private void createMaskBitmap() {
        // Rebuilt when absent, recycled (for example after a detach) or of a different size.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (maskBitmap == null || maskBitmap.isRecycled()
                || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            recycleBitmap(maskBitmap);
            if (width == 0 || height == 0) {
                return;
            }
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            shape.draw(canvas, paint);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field keeps the recycled bitmap; createMaskBitmap sees isRecycled and builds a new
        // one on the next draw.
        recycleBitmap(maskBitmap);
    }
}
