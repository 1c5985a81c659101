// Stand-in for the cloud-config SDK's adapter: the host's CloudConfigEnv, which stores the values.
package com.ijinshan.cloudconfig.adapter;

import com.ijinshan.cloudconfig.api.CloudConfigEnv;

public class CloudConfigAdapter {
    private static volatile CloudConfigEnv provider;

    public static void setProvider(CloudConfigEnv env) {
        provider = env;
    }

    public static CloudConfigEnv getProvider() {
        return provider;
    }
}
