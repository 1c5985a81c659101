package com.special.common.oaid;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.kinfoc.InfocReporter;

/**
 * The OAID (the advertising id of Chinese ROMs). It comes from the ROM's identifier service, which
 * this build carries no client for, so a fetch records the id as not supported; an id stored
 * earlier is passed on to the reports.
 */
public class OaidManager {
    /** Result code stored when no identifier service client is present. */
    public static final int CODE_NO_PROVIDER = -1;

    /**
     * @param retry true when a caller found no id and asks again; a stored id is then not re-sent
     */
    public static void fetchOaid(boolean retry) {
        AppPrefs prefs = AppPrefs.getInstance();
        String oaid = prefs.getOaid();
        // A stored id is never overwritten here; it is reported only when this is not a retry.
        if (!TextUtils.isEmpty(oaid)) {
            if (!retry) {
                InfocReporter.reportOaid(BaseApplication.getContext(), oaid);
            }
            return;
        }
        // With no stored id, every call marks OAID as unsupported and reports nothing.
        prefs.setOaidSupported(false);
        prefs.setOaidCode(CODE_NO_PROVIDER);
    }
}
