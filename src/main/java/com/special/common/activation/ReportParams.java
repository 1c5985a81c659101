/*
 * Holds one report's identifiers, filled by ReportBase.buildParams and read back when the JSON
 * bodies, token and signature are built.
 */
package com.special.common.activation;

public class ReportParams {

    /**
     * Starts as "", so getOaid returns a string even if setOaid is never called.
     */
    private String oaid = "";

    /**
     * Holds the app version: setAppVersion and getAppVersion both use this field.
     */
    private String oaid2;

    private String channelId;

    private String imei;

    private String muId;

    private String androidId;

    private String os;

    private String sdkVersion;

    /**
     * Defaults to the text "null" so getBrand has a string to lowercase when setBrand is never
     * called.
     */
    private String brand = "null";

    private String signature;

    private long time;

    private String deId;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAppVersion(String version) {
        this.oaid2 = version;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMuId(String muId) {
        this.muId = muId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOs (String os) {
        this.os = os;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDeId(String deId) {
        this.deId = deId;
    }

    public String getAppVersion() {
        return oaid2;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImei() {
        return imei;
    }

    public String getMuId() {
        return muId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOs() {
        return os;
    }

    /**
     * Lowercases on every read, so "ABC" is returned as "abc".
     */
    public String getBrand() {
        return brand.toLowerCase();
    }

    public long getTime() {
        return time;
    }

    public String getDeId() {
        return deId;
    }
}
