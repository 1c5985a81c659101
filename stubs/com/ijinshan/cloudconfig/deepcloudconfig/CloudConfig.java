// Stand-in for the cloud-config SDK's value reader: each (function, section) is a JSON object kept
// through the host's CloudConfigEnv storage; a getter returns the stored key or the caller's default
// (also when no provider is set yet or the value has another type).
package com.ijinshan.cloudconfig.deepcloudconfig;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.api.CloudConfigEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfig {

    private static String storeKey(int func, String section) {
        return "cloud_cfg_" + func + "_" + section;
    }

    private static JSONObject section(int func, String section) {
        CloudConfigEnv env = CloudConfigAdapter.getProvider();
        if (env == null) {
            return null;
        }
        String json = env.getString(storeKey(func, section), null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores a section as fetched from the config server. */
    public static void putSection(int func, String section, JSONObject values) {
        CloudConfigEnv env = CloudConfigAdapter.getProvider();
        if (env != null) {
            env.putString(storeKey(func, section), values.toString());
        }
    }

    public static int getIntValue(int func, String section, String key, int defValue) {
        JSONObject obj = section(func, section);
        return obj == null ? defValue : obj.optInt(key, defValue);
    }

    public static long getLongValue(int func, String section, String key, long defValue) {
        JSONObject obj = section(func, section);
        return obj == null ? defValue : obj.optLong(key, defValue);
    }

    public static boolean getBooleanValue(int func, String section, String key, boolean defValue) {
        JSONObject obj = section(func, section);
        return obj == null ? defValue : obj.optBoolean(key, defValue);
    }

    public static String getStringValue(int func, String section, String key, String defValue) {
        JSONObject obj = section(func, section);
        return obj == null ? defValue : obj.optString(key, defValue);
    }
}
