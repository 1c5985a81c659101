/*
 * Opens the app's single MMKV file, named from the package name plus a suffix, in multi-process
 * mode and hands it out through a lazily built singleton.
 */
package com.special.common.base;

import com.special.base.application.BaseApplication;
import com.tencent.mmkv.MMKV;

public class MmkvStore {
    private static final class SingletonHolder {
        private static final MmkvStore INSTANCE = new MmkvStore();
    }

    public static MmkvStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MMKV mmkv;

    private MmkvStore() {
        mmkv = MMKV.mmkvWithID(BaseApplication.getContext().getPackageName() + "_mmkv", MMKV.MULTI_PROCESS_MODE);
    }

    public MMKV getMmkv() {
        return mmkv;
    }
}
