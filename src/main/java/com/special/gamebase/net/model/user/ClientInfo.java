/*
 * Describes the running client: newInstance fills the channel number, the version code, the cn2
 * value kept in AppPrefs and an upgrade-task flag of false, and Gson writes the five fields under
 * snake_case keys. The same class is nested under client_info in both UserLoginRequest and
 * UserLoginResponse, so one shape goes out with a login and comes back in its reply.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;

public class ClientInfo {

    @SerializedName("channel_no")
    private int channelNo;
    @SerializedName("version")
    private int version;
    @SerializedName("complete_upgrade_task")
    private boolean completeUpgradeTask;

    @SerializedName("platform_type")
    private int platformType;

    @SerializedName("cn2")
    private String cn2;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isCompleteUpgradeTask() {
        return completeUpgradeTask;
    }

    public void setCompleteUpgradeTask(boolean completeUpgradeTask) {
        this.completeUpgradeTask = completeUpgradeTask;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getCn2() {
        return cn2;
    }

    public void setCn2(String cn2) {
        this.cn2 = cn2;
    }

    /**
     * platformType is not set here, so it stays 0 unless a caller sets it; each call makes a fresh
     * object and reads the three sources again.
     */
    public static ClientInfo newInstance() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setChannelNo(DeviceIdUtils.getChannelNumber());
        clientInfo.setVersion(AppInfo.getVersionCode());
        clientInfo.setCompleteUpgradeTask(false);
        clientInfo.setCn2(AppPrefs.getInstance().getOcpaKeyCn2());
        return clientInfo;
    }
}
