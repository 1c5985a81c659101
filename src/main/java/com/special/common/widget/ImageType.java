/*
 * Integer constants that select how ShapedImageView clips its content: no shape, rounded rectangle
 * or circle.
 */
package com.special.common.widget;

public @interface ImageType {
    int MODE_NONE = 0;
    int MODE_ROUND_RECT = 1;
    int MODE_CIRCLE = 2;
}
