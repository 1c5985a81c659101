/*
 * Reads the screen size, converts dp to pixels, and scales a view by a ratio: its size, top and
 * bottom margins, top and bottom padding, or text size. The size and margin methods change the
 * fields of the view's existing layout params object in place, without calling setLayoutParams.
 */
package com.special.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 屏幕工具类
 *
 */

public class ScreenUtils2 {
  private static int cachedWidth;
  private static int cachedHeight = -1;

  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }

  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.heightPixels;
  }

  public static int dpToPx(Context context, float dp) {
    Resources r = context.getResources();
    // The float result is truncated: 10dp at density 2.75 is 27.5 and becomes 27.
    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    return px;
  }

  public static void disableOverScroll(AbsListView scrollView) {
    scrollView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
  }



  /**
   * 等比缩放 View 的高度
   * @param radio 缩放比例
   */
  public static void scaleHeight(float radio, View view) {
    if (view == null) {
      return;
    }
    if (radio <= 0) {
      return;
    }
    if (radio == 1) {
      return;
    }

    // The view must already have layout params. A height of 0 or less covers MATCH_PARENT and
    // WRAP_CONTENT, which are left alone. A fixed height of 300 at ratio 0.9 becomes 270.
    int height = view.getLayoutParams().height;
    if (height <= 0) {
      return;
    }

    view.getLayoutParams().height = (int) (height * radio);
  }

  /**
   * 等比缩放 View 的宽度和高度
   * @param radio 缩放比例
   */
  public static void scaleWidthAndHeight(float radio, View view) {
    if (view == null) {
      return;
    }
    if (radio <= 0) {
      return;
    }
    if (radio == 1) {
      return;
    }

    int width = view.getLayoutParams().width;
    // If width is not a fixed size, the method returns before height is read, so height is scaled
    // only when width is. A fixed width with a wrap or match height has only its width scaled.
    if (width <= 0) {
      return;
    }

    view.getLayoutParams().width = (int) (width * radio);

    int height = view.getLayoutParams().height;
    if (height <= 0) {
      return;
    }

    view.getLayoutParams().height = (int) (height * radio);
  }

  /**
   * 等比缩放 View 的 Margin（上下）
   * @param radio 缩放比例
   */
  public static void scaleMargins(float radio, View view) {
    // Unlike the size methods, this does not reject a ratio of zero or below. Only
    // MarginLayoutParams are changed, and values truncate: a 15 px top margin at 0.5 becomes 7.
    if (radio == 1) {
      return;
    }
    if (view == null) {
      return;
    }

    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
      if (params.topMargin != 0) {
        params.topMargin = (int) (params.topMargin * radio);
      }
      if (params.bottomMargin != 0) {
        params.bottomMargin = (int) (params.bottomMargin * radio);
      }
    }
  }

  /**
   * 等比缩放 View 的 Padding（上下）
   * @param radio 缩放比例
   */
  public static void scalePadding(float radio, View view) {
    if (radio == 1) {
      return;
    }
    if (view == null) {
      return;
    }

    // Left and right padding are kept. setPadding is called even when both top and bottom are 0.
    int paddingTop = view.getPaddingTop();
    if (paddingTop != 0) {
      paddingTop = (int) (paddingTop * radio);
    }

    int paddingBottom = view.getPaddingBottom();
    if (paddingBottom != 0) {
      paddingBottom = (int) (paddingBottom * radio);
    }

    view.setPadding(view.getPaddingLeft(), paddingTop,
            view.getPaddingRight(), paddingBottom);
  }

  /**
   * 按比例缩放 TextView 的字体大小（px）
   * @param radio 缩放比例
   */
  public static void scaleTextSize(float radio, TextView textView) {
    // This form never enlarges, so a ratio above 1 is ignored.
    scaleTextSize(radio, textView, false);
  }

  public static void scaleTextSize(float radio, TextView textView, boolean allowEnlarge) {
    if (textView == null) {
      return;
    }
    if (radio <= 0) {
      return;
    }
    if (radio == 1) {
      return;
    }
    // 可否放大尺寸
    if (!allowEnlarge && radio > 1) {
      return;
    }

    // getTextSize is in px, so the new size is set in px and kept as a float: 42 px at 0.8 becomes
    // 33.6 px.
    float textSize = textView.getTextSize();
    if (textSize <= 0) {
      return;
    }
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * radio);
  }

}
