/*
 * Declares callbacks to start an activity from a bundle or an intent, and to close.
 */
package com.special.splash.posid;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityLauncher {
    void startActivity(Bundle bundle);
    void startActivityForResult(Intent intent, int requestCode);
    void close();
}
