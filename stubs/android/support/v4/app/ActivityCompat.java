// Stand-in for the support library's ActivityCompat, which no registry serves: ARouter 1.5.2 starts every
// routed activity through it (startActivity, and startActivityForResult when a request code is given).
// Both forward to the framework's own calls with the options bundle.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
