// Stand-in for the cloud-config SDK's deep-config manager: remembers which process it runs in and
// records an update request time in the host storage. There is no config server to ask.
package com.ijinshan.cloudconfig.deepcloudconfig;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.api.CloudConfigEnv;

public class DeepCloudConfigManager {
    private static final DeepCloudConfigManager INSTANCE = new DeepCloudConfigManager();
    private boolean uiProcess;
    private boolean serviceProcess;

    public static DeepCloudConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean isUiProcess, boolean isServiceProcess) {
        uiProcess = isUiProcess;
        serviceProcess = isServiceProcess;
    }

    public void requestUpdate() {
        CloudConfigEnv env = CloudConfigAdapter.getProvider();
        if (env != null) {
            env.putLong("deep_cloud_cfg_request_time", System.currentTimeMillis());
        }
    }
}
