/*
 * Holds one process-wide instance that gives the ad layer two services: a config reader backed by
 * CloudConfig and a key-value store backed by the "ad_prefs" SharedPreferences file. The reader is
 * created with the instance. The store is created on first request, so the application context
 * must be available by then.
 */
package com.cmcm.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.ad.interfaces.ConfigReader;
import com.cmcm.ad.interfaces.PreferenceStore;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.base.application.BaseApplication;

/**
 * Process-wide services of the ad layer: the cloud config reader and the ad preference store.
 */
public final class AdGlobals {
    private static final AdGlobals INSTANCE = new AdGlobals();

    private final ConfigReader configReader = new CloudConfigReader();
    private PreferenceStore preferenceStore;

    private AdGlobals() {
    }

    public static AdGlobals getInstance() {
        return INSTANCE;
    }

    public ConfigReader getConfigReader() {
        return configReader;
    }

    /**
     * Synchronized so that concurrent first calls build only one store.
     */
    public synchronized PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new SharedPreferenceStore(BaseApplication.getContext()
                    .getSharedPreferences("ad_prefs", Context.MODE_PRIVATE));
        }
        return preferenceStore;
    }

    /**
     * Forwards each read to CloudConfig with the same place, module and key; writes are refused.
     */
    private static class CloudConfigReader implements ConfigReader {
        @Override
        public int getInt(int place, String module, String configKey, int defaultValue) {
            return CloudConfig.getIntValue(place, module, configKey, defaultValue);
        }

        @Override
        public long getLong(int place, String module, String configKey, long defaultValue) {
            // The long is read as a string and parsed, so "120" gives 120. A non-numeric or null
            // value makes Long.parseLong throw NumberFormatException, and the default is returned.
            String value = CloudConfig.getStringValue(place, module, configKey, String.valueOf(defaultValue));
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public String getString(int place, String module, String configKey, String defaultValue) {
            return CloudConfig.getStringValue(place, module, configKey, defaultValue);
        }

        @Override
        public boolean getBoolean(int place, String module, String configKey, boolean defaultValue) {
            return CloudConfig.getBooleanValue(place, module, configKey, defaultValue);
        }

        /**
         * The cloud config is read-only here: nothing is written and false is returned.
         */
        @Override
        public boolean putBoolean(String module, String key, boolean value) {
            return false;
        }
    }

    private static class SharedPreferenceStore implements PreferenceStore {
        private final SharedPreferences prefs;

        SharedPreferenceStore(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void putInt(String key, int value) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a getInt right after sees the new value.
            prefs.edit().putInt(key, value).apply();
        }

        @Override
        public void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return prefs.getLong(key, defaultValue);
        }
    }
}
