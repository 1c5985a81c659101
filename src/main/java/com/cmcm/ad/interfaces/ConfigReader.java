package com.cmcm.ad.interfaces;

/**
 * Reads typed values by place, module and key, returning the given default when no value exists.
 */
public interface ConfigReader {

    /**
     * Return an int value of the configuration.
     */
    int getInt(int place, String module, String configKey, int defaultValue);

    /**
     * Return a long value of the configuration.
     */
    long getLong(int place, String module, String configKey, long defaultValue);

    /**
     * Return a String of the configuration.
     */
    String getString(int place, String module, String configKey, String defaultValue);

    /**
     * Return a boolean value of the configuration.
     */
    boolean getBoolean(int place, String module, String configKey, boolean defaultValue);

    /**
     * Writes a boolean under a module and key; the result reports whether the write worked.
     */
    boolean putBoolean(String module, String key, boolean value);
}
