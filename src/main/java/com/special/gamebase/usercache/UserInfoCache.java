/*
 * Keeps the signed-in user both in a static field and as Gson JSON under key_user in PrefsStore,
 * so getUser can answer from memory or rebuild the user from prefs after a restart. clearUser
 * empties both, along with the stored wx code, token and uid.
 */
package com.special.gamebase.usercache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.prefs.PrefsStore;

public class UserInfoCache {
    private static UserInfoResponse.DataBean cachedUser;

    public static boolean saveUser(UserInfoResponse.DataBean user) {
        if (user == null) {
            return false;
        }
        // The in-memory copy is set before serializing, so it stays set even when the JSON check
        // below returns false.
        cachedUser = user;
        String result = new Gson().toJson(user, UserInfoResponse.DataBean.class);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        PrefsStore.getInstance().putString2("key_user", result);
        return true;
    }

    public static UserInfoResponse.DataBean getUser() {
        if (cachedUser != null) {
            return cachedUser;
        }
        String result = PrefsStore.getInstance().getString2("key_user", "");
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The parsed user is not stored back in cachedUser, so each call parses the JSON again
        // until saveUser runs.
        return new Gson().fromJson(result, UserInfoResponse.DataBean.class);
    }

    public static void clearUser() {
        cachedUser = null;
        PrefsStore.getInstance().putString2("key_user", "");
        PrefsStore.getInstance().setWxCode("");
        PrefsStore.getInstance().setUserToken(null);
        PrefsStore.getInstance().setUserUid(null);
    }
}
