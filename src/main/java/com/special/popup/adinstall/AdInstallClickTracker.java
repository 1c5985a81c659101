/*
 * Counts download clicks for one tracked ad package. It loads the stored set of ad beans, finds
 * the bean whose package name matches, increments that bean's click count and writes the whole set
 * back to preferences. An empty package name, or a null or empty set, does nothing.
 */
package com.special.popup.adinstall;

import android.text.TextUtils;

import com.special.popup.AdApkPreferences;

import java.util.Iterator;
import java.util.Set;

public class AdInstallClickTracker {

    private static final Object LOCK = new Object();

    public static void recordClick(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Set<AdInstallOrOpenBean> set = AdApkPreferences.getInstance().getAdApkSet();
        if (set != null && set.size() > 0) {
            // The lock is static, so concurrent calls cannot interleave their increment and
            // write-back. The set itself is read before the lock is taken.
            synchronized (LOCK) {
                AdInstallOrOpenBean temp;
                for (Iterator<AdInstallOrOpenBean> iterator = set.iterator(); iterator.hasNext(); ) {
                    temp = iterator.next();
                    if (temp == null) {
                        continue;
                    }
                    String pkg = temp.getPackageName();
                    if (!TextUtils.isEmpty(pkg)) {
                        if (pkg.equals(packageName)) {
                            int num = temp.getClickDownloadNum();
                            temp.setClickDownloadNum(++num);
                            // Saving the whole set is what persists the new count. The break means
                            // only the first matching bean is incremented and saved.
                            AdApkPreferences.getInstance().setAdApkSet(set);
                            break;
                        }
                    }
                }
            }
        }
    }

}
