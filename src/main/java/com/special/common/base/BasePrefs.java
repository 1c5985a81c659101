/*
 * Gives subclasses typed read and write helpers that all go through the one MMKV instance held by
 * MmkvStore, so every subclass shares a single key space. Each get returns the stored value, or
 * the caller's default when the key is absent, and each put writes through MMKV. The methods are
 * final, so subclasses can add keyed accessors but cannot change how values reach storage.
 */
package com.special.common.base;

import com.tencent.mmkv.MMKV;

public abstract class BasePrefs {
    public final long getLong2(String key, long defValue) {
        MMKV mmkv = MmkvStore.getInstance().getMmkv();
        return mmkv.getLong(key, defValue);
    }

    public final boolean getBoolean2(String key, boolean defValue) {
        MMKV mmkv = MmkvStore.getInstance().getMmkv();
        return mmkv.getBoolean(key, defValue);
    }

    public final int getInt2(String key, int defValue) {
        MMKV mmkv = MmkvStore.getInstance().getMmkv();
        return mmkv.getInt(key, defValue);
    }

    public final float getFloat2(String key, float defValue) {
        MMKV mmkv = MmkvStore.getInstance().getMmkv();
        return mmkv.getFloat(key, defValue);
    }

    public final String getString2(String key, String defValue) {
        MMKV mmkv = MmkvStore.getInstance().getMmkv();

        return mmkv.getString(key, defValue);
    }

    public final void putBoolean2(String key, boolean value) {
        MmkvStore.getInstance().getMmkv().putBoolean(key, value);
    }

    public final void putLong2(String key, long value) {
        MmkvStore.getInstance().getMmkv().putLong(key, value);
    }

    public final void putInt2(String key, int value) {
        MmkvStore.getInstance().getMmkv().putInt(key, value);
    }

    public final void putFloat2(String key, float value) {
        MmkvStore.getInstance().getMmkv().putFloat(key, value);
    }

    public final void putString2(String key, String value) {
        MmkvStore.getInstance().getMmkv().putString(key, value);
    }
}
