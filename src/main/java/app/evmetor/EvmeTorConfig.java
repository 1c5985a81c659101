package app.evmetor;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.common.base.AppPrefs;

/**
 * Cloud settings of the assistant's popups: the scenes each popup type may show on, its switch,
 * the days a new user is spared, the interval in minutes and the daily limit.
 */
public class EvmeTorConfig {

    private static final String SECTION_CARD = "cm_evmetor_card";
    private static final String SECTION_STATIC = "cm_evmetor_static";

    /**
     * The scenes are a comma-separated list of scene ids, configured per popup type.
     */
    public static boolean isSceneAllowed(int popupType, String defScenes, int sceneId) {
        // Read from the shared cm_evmetor_scene section under key scenes_<popupType>. For example,
        // "1, 2" allows both scenes, because each entry is trimmed.
        String scenes = CloudConfig.getStringValue(1, "cm_evmetor_scene", "scenes_" + popupType, defScenes);
        // With no value and no default, no scene is allowed.
        if (scenes == null) {
            return false;
        }
        for (String scene : scenes.split(",")) {
            if (scene.trim().equals(String.valueOf(sceneId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the user has had the app for the given number of days.
     */
    public static boolean isNewUserAllowed(int days) {
        long installTime = AppPrefs.getInstance().getNewUserInstallTime();
        // The product is computed in long. In int, days * 86,400,000 overflows past about 24 days.
        // For example, 2 days is 172,800,000 ms. An install time of 0 lets any day count pass.
        return System.currentTimeMillis() - installTime >= days * 24L * 60 * 60 * 1000;
    }

    /**
     * When the cloud has no value, the defaults are: switch on, no spared days, 30 minutes, 3 per
     * day.
     */
    public static boolean isCardEnabled() {
        return CloudConfig.getBooleanValue(1, SECTION_CARD, "switch", true);
    }

    public static int getCardNewUserDays() {
        return CloudConfig.getIntValue(1, SECTION_CARD, "new_user_days", 0);
    }

    public static int getCardIntervalMinutes() {
        return CloudConfig.getIntValue(1, SECTION_CARD, "interval_minutes", 30);
    }

    public static int getCardDailyLimit() {
        return CloudConfig.getIntValue(1, SECTION_CARD, "daily_limit", 3);
    }

    /**
     * The static popup has the same defaults as the card, read from its own section.
     */
    public static boolean isStaticEnabled() {
        return CloudConfig.getBooleanValue(1, SECTION_STATIC, "switch", true);
    }

    public static int getStaticNewUserDays() {
        return CloudConfig.getIntValue(1, SECTION_STATIC, "new_user_days", 0);
    }

    public static int getStaticIntervalMinutes() {
        return CloudConfig.getIntValue(1, SECTION_STATIC, "interval_minutes", 30);
    }

    public static int getStaticDailyLimit() {
        return CloudConfig.getIntValue(1, SECTION_STATIC, "daily_limit", 3);
    }
}
