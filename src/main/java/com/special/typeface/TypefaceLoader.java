/*
 * Loads fonts from the app's assets by file name and keeps them in a shared cache. Both lookups
 * lock on that cache, so a font that loads is created only once per name.
 */
package com.special.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * 从 assets 加载字体并缓存
 */
public class TypefaceLoader {

    private static final Hashtable<String, Typeface> CACHE =
            new Hashtable<String, Typeface>(2);

    public static Typeface loadTypeface(Context context, String name) {
        synchronized (CACHE) {
            if (!CACHE.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), name);
                    CACHE.put(name, t);
                } catch (Exception e) {
                    // A failed load returns null and caches nothing, so the next call tries the
                    // asset again.
                    return null;
                }

            }
            return CACHE.get(name);
        }
    }

    public static Typeface loadTypeface(Context context, String name, Typeface defaultTypeface) {
        synchronized (CACHE) {
            Typeface result = CACHE.get(name);
            if (result != null) {
                return result;
            }
            try {
                result = Typeface.createFromAsset(context.getAssets(), name);
                CACHE.put(name, result);
            } catch (Exception e) {
                String packageName = context.getPackageName();
                if (!context.getPackageName().equals(packageName)) return loadTypeface(context, name);
            }
            // When loading fails, a non-null defaultTypeface is returned without caching.
            // Otherwise Typeface.DEFAULT is cached under the name, so later calls get DEFAULT
            // whatever default they pass.
            if (result == null) {
                if (defaultTypeface != null) {
                    return defaultTypeface;
                }
                result = Typeface.DEFAULT;
            }
            CACHE.put(name, result);
            return result;
        }
    }
}
