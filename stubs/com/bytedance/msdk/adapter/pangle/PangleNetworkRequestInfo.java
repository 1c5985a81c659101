// Stand-in for the GroMore mediation SDK's fallback (Pangle) request info: the app id and the code
// id used when the mediation settings are not loaded.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    final String appId;
    final String codeId;

    public PangleNetworkRequestInfo(String appId, String codeId) {
        this.appId = appId;
        this.codeId = codeId;
    }
}
