/*
 * Key-value store for int and long values, each read with a fallback default.
 */
package com.cmcm.ad.interfaces;

public interface PreferenceStore {

    void putInt(String key, int value);

    void putLong(String key, long value);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);
}
