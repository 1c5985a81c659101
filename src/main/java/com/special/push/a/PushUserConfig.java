/*
 * Process-wide preferences object, created lazily on the first getInstance() call, that persists
 * whether the Umeng SDK has been fully initialized.
 */
package com.special.push.a;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

public class PushUserConfig extends BasePrefs {

    private static final LazyValue<PushUserConfig> factory = new LazyValue<PushUserConfig>() {
        @Override
        protected PushUserConfig create() {
            return new PushUserConfig();
        }
    };

    public static PushUserConfig getInstance() {
        return factory.get();
    }

    private PushUserConfig() {
    }

    public void setUmengInitialized(boolean isInit) {
        putBoolean2("key_push_user_is_init_um", isInit);
    }

    public boolean isUmengInitialized() {
        // Returns false until setUmengInitialized(true) has been stored.
        return getBoolean2("key_push_user_is_init_um", false);
    }
}
