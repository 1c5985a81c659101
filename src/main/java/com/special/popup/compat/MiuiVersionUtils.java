package com.special.popup.compat;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the MIUI major version from the system property ro.miui.ui.version.name ("V11" gives 11).
 */
public class MiuiVersionUtils {

    /**
     * -1 on a ROM that is not MIUI or when the property cannot be read.
     */
    public static int getMiuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        // Only a "V"-prefixed name is read; "V11" gives 11, while "V12.5" is not an integer and
        // gives -1.
        if (TextUtils.isEmpty(name) || !name.startsWith("V")) {
            return -1;
        }
        try {
            return Integer.parseInt(name.substring(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // yields "", which getMiuiVersion turns into -1.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
