package com.special.gamebase.permission;

import android.app.Activity;

/**
 * 权限弹窗接口.<br>
 */

public interface PermissionGuide {
    /**
     * 尝试是否可以出现弹窗.<br>
     * @param activity 依附的Activity
     * @return 是否可以出现权限弹窗
     */
    boolean tryShow(Activity activity);
    /**
     * Shows the guide; callers are expected to call tryShow first.
     */
    void show(Activity activity);

}
