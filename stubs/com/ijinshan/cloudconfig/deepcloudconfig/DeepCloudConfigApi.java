// Stand-in for the cloud-config SDK's update API: an update is due when the last one is older than
// the update interval; update() records the time (there is no config server to fetch from).
package com.ijinshan.cloudconfig.deepcloudconfig;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.api.CloudConfigEnv;

public class DeepCloudConfigApi {
    private static final long UPDATE_INTERVAL = 8 * 60 * 60 * 1000L;
    private static final String KEY_LAST_UPDATE = "deep_cloud_cfg_last_update";
    private static final DeepCloudConfigApi INSTANCE = new DeepCloudConfigApi();

    public static DeepCloudConfigApi getInstance() {
        return INSTANCE;
    }

    public boolean needsUpdate() {
        CloudConfigEnv env = CloudConfigAdapter.getProvider();
        return env != null && System.currentTimeMillis() - env.getLong(KEY_LAST_UPDATE, 0L) > UPDATE_INTERVAL;
    }

    public void update() {
        CloudConfigEnv env = CloudConfigAdapter.getProvider();
        if (env != null) {
            env.putLong(KEY_LAST_UPDATE, System.currentTimeMillis());
        }
    }
}
