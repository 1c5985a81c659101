/*
 * Tells whether a section has its own request count set in the cloud config.
 */
package com.cmcm.ad.data.dataProviderCoordinator.juhe.section;

import android.text.TextUtils;

import com.cmcm.ad.AdGlobals;

/**
 * Per-section (scene) request counts, set in the cloud config module load_ad_opt_section_{id}.
 */
public final class SectionLoadConfig {

    private SectionLoadConfig() {
    }

    public static boolean hasCustomRequestCount(String sectionId) {
        // Null or empty ids answer false without reading the config.
        if (TextUtils.isEmpty(sectionId)) {
            return false;
        }
        // For id 5 this reads module load_ad_opt_section_5, defaulting to 0, and only a value
        // above 0 counts.
        return AdGlobals.getInstance().getConfigReader()
                .getInt(1, "load_ad_opt_section_" + sectionId, "load_ad_opt_tt_req_num_key", 0) > 0;
    }
}
