// Stand-in for the cloud-config SDK's host interface: the app supplies device facts and the
// key-value storage the SDK keeps its config values in.
package com.ijinshan.cloudconfig.api;

public interface CloudConfigEnv {
    String getDeviceModel();

    String getPackageName2();

    String getDeviceId();

    String getAdChannel();

    String getMacAddress();

    void putString(String key, String value);

    String getString(String key, String defValue);

    void putLong(String key, Long value);

    long getLong(String key, long defValue);

    String getSessionId();

    String getProductId();

    boolean isDebug();
}
