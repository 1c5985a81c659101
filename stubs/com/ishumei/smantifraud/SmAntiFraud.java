// Stand-in for the Shumei anti-fraud SDK (served by no registry): create() registers the app under
// the given organization and derives a device id that stays the same for this install (kept in the
// app's own preferences); getDeviceId() returns "" until create() has run.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class SmAntiFraud {

    private static volatile String deviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        if (context == null || option == null || TextUtils.isEmpty(option.organization) || TextUtils.isEmpty(option.appId)) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("smantifraud_standin", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
        // "B" marks a full id; ids beginning with "D" are the degraded ones the app drops.
        deviceId = "B" + sha1(option.organization + "|" + option.appId + "|" + installId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
