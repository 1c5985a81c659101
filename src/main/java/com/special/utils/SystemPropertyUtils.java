package com.special.utils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /**
     * Reads a system property (android.os.SystemProperties), or the default when it is unset or
     * cannot be read.
     */
    public static String get(String key, String defValue) {
        try {
            // Read by reflection because SystemProperties is not in the public SDK.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defValue);
            // An empty value counts as unset and gives the default.
            return value == null || value.isEmpty() ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }
}
