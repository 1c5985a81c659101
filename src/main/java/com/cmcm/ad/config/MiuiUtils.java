/*
 * Detects a MIUI or Xiaomi device from android.os.Build fields, and reads the MIUI version from
 * the "ro.miui.ui.version.name" system property. It also matches the build's incremental version
 * against a fixed pattern.
 */
package com.cmcm.ad.config;

import android.os.Build;

import com.special.utils.SystemPropertyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiuiUtils {

    /**
     * The Build fields are checked in order and the first hit returns true, so a device only needs
     * to match one of them.
     */
    public static boolean isMiui() {
        String miui = Build.DISPLAY;
        // Only DISPLAY is upper-cased before the check; the MODEL, DEVICE and PRODUCT checks are
        // case-sensitive.
        if (miui != null && miui.toUpperCase().contains("MIUI")) {
            return true;
        }

        miui = Build.MODEL;
        if (miui != null && miui.contains("MI-ONE")) {
            return true;
        }

        miui = Build.DEVICE;
        if (miui != null && miui.contains("mione")) {
            return true;
        }

        miui = Build.MANUFACTURER;
        if (miui != null && miui.equalsIgnoreCase("Xiaomi")) {
            return true;
        }

        miui = Build.PRODUCT;
        if (miui != null && miui.contains("mione")) {
            return true;
        }

        return false;
    }

    public static boolean isMiuiV5() {
        // Uses exact-case equals, unlike the V6 to V10 checks, so "v5" does not match here.
        return getMiuiVersionName().equals("V5");
    }

    private static String getMiuiVersionName() {
        // An absent property gives "UNKNOWN", which matches no version check. The null guard keeps
        // the callers' equals calls from throwing.
        String prop = SystemPropertyUtils.get("ro.miui.ui.version.name", "UNKNOWN");
        if (prop == null) {
            return "";
        }
        return prop;
    }

    public static boolean isMiuiV6() {
        return getMiuiVersionName().equalsIgnoreCase("V6");
    }

    public static boolean isMiuiV7() {
        return getMiuiVersionName().equalsIgnoreCase("V7");
    }

    public static boolean isMiuiV8() {
        return getMiuiVersionName().equalsIgnoreCase("V8");
    }

    public static boolean isMiuiV5To8() {
        return isMiuiV5() || isMiuiV6() || isMiuiV7() || isMiuiV8();
    }

    /**
     * 系统增量版本号不匹配 JLB5x.0 时返回 true，读取失败返回 false
     */
    public static boolean isNotJlb5Build() {
        try {
            // One digit follows JLB5, and the unescaped dot matches any single character, so both
            // "JLB57.0" and "JLB57x0" match.
            String patternStr = "JLB5\\d.0";
            String prop = SystemPropertyUtils.get("ro.build.version.incremental",
                    "UNKNOWN");
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(prop);
            // matches() needs the whole property string to fit the pattern; a longer value such as
            // "JLB57.0.1" counts as not matching.
            boolean isMatched = matcher.matches();
            if (isMatched) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception, including a null property reaching Pattern.matcher, makes the method
            // report false.
            return false;
        }
    }

    @Deprecated
    public static boolean isMiuiV9() {
        return getMiuiVersionName().equalsIgnoreCase("V9");
    }

    @Deprecated
    public static boolean isMiuiV10() {
        return getMiuiVersionName().equalsIgnoreCase("V10");
    }
}
