package com.cmcm.ad.mediation;

import com.bytedance.msdk.api.v2.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.GMAdSlotGDTOption;

/**
 * Network options passed through GroMore with every request: videos of both networks start muted.
 */
public final class MediationAdConfig {

    private MediationAdConfig() {
    }

    public static GMAdSlotGDTOption getGdtOption() {
        // A new option object is built on each call rather than shared.
        return new GMAdSlotGDTOption.Builder().setMuted(true).build();
    }

    public static GMAdSlotBaiduOption getBaiduOption() {
        return new GMAdSlotBaiduOption.Builder().setMuted(true).build();
    }
}
