package com.special.common.version;

/**
 * The tag a version is reported under.
 */
public class VersionTagUtil {

    /**
     * The tag is the plain decimal code, e.g. 1052 gives "1052".
     */
    public static String fromVersionCode(int versionCode) {
        return String.valueOf(versionCode);
    }
}
