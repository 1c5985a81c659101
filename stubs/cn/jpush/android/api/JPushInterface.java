// Stand-in for JPush's JPushInterface (JiGuang push SDK, not served by any registry): init gives this
// install a registration id, keeps it, and hands it to the app's push receivers by a package-local
// broadcast. No push server is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION = "cn.jpush.android.standin.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFS = "jpush_standin";

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(EXTRA_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_REGISTRATION_ID, id).apply();
        }
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        app.sendBroadcast(intent);
    }

    /**
     * The id init gave this install, or "" before the first init.
     */
    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(EXTRA_REGISTRATION_ID, "");
    }
}
