/*
 * Wraps InfocManager for event reporting. initReporter configures the manager and registers common
 * fields built from DeviceInfo and the caller's values, and reportEvent then sends rows to named
 * tables. The other report methods change individual common fields later; each writes the same
 * ContentValues twice, with the last flag false and then true. Their keys must match those in
 * buildCommonValues exactly to target the same fields.
 */
package com.special.kinfoc;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.cm.base.infoc.InfocManager;
import com.special.utils.Md5Util;

public class InfocReporter {

    /**
     * Passes the table name, event text and merged flag to InfocManager.reportData unchanged.
     */
    public static void reportEvent(String table, String event, boolean merged) {
        InfocManager.reportData(table, event, merged);
    }

    /**
     * All settings are applied before InfocManager.init, which receives the common field set.
     * Logging is always off and batch and automatic reporting are always on; isDebug reaches only
     * setDebugMode.
     */
    public static void initReporter(Application context, boolean isDebug,String prod,String cn,String oaid,String cn2,String accountId,int hostVersion) {
        InfocManager.setLogEnabled(false);
        InfocManager.setServerUrl("https://infoc.example");
        InfocManager.setDebugMode(context.getApplicationContext(), isDebug);
        InfocManager.setBatchReport(true);
        InfocManager.setAutoReport(true);
        InfocManager.init(context, "cm_public", buildCommonValues(context.getApplicationContext(),prod,cn,oaid,cn2,accountId,hostVersion), 11, null);
    }


    public static void reportOaid(Context context,String oaid) {
        ContentValues value = new ContentValues();
        value.put("oaid", oaid);

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }

    /**
     * Also sets "cl" to the MD5 of the serial, as buildCommonValues does, so the hashed and raw
     * serial stay in step. Updating serial2 alone would leave cl holding the hash of the previous
     * serial.
     */
    public static void reportSerial(Context context,String serial) {
        ContentValues value = new ContentValues();
        value.put("serial2", serial);
        value.put("cl", Md5Util.md5(serial));

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }

    public static void reportChannel(Context context,String channel) {
        ContentValues value = new ContentValues();
        value.put("cn2", channel);

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }


    public static void reportAccountId(Context context,String accountId) {
        ContentValues value = new ContentValues();
        value.put("accountid", accountId);

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }


    public static void reportHostVersion(Context context,int hostVersion) {
        ContentValues value = new ContentValues();
        value.put("host_ver", hostVersion);

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }

    /**
     * Puts the channel, account and host version into one ContentValues, so a single pair of
     * updatePublicData calls covers what reportChannel, reportAccountId and reportHostVersion do
     * separately.
     */
    public static void reportAccountAndHostVersion(Context context,String channel,String accountId,int hostVersion) {
        ContentValues value = new ContentValues();
        value.put("cn2", channel);
        value.put("accountid", accountId);
        value.put("host_ver", hostVersion);

        InfocManager.updatePublicData(context, value, false);
        InfocManager.updatePublicData(context, value, true);
    }
    /**
     * 构建一些常用的字段
     */
    private static ContentValues buildCommonValues(Context context,
                                                   String prodid,
                                                   String cn,
                                                   String oaid,
                                                   String cn2,
                                                   String accountId,
                                                   int hostVersion) {
        // ContentValues accepts null values, so a null cn, prodid, oaid, cn2 or accountId is
        // stored as null rather than skipped.
        ContentValues values = new ContentValues();
        values.put("uuid", DeviceInfo.getUuid(context));
        values.put("ver", DeviceInfo.getVersionCode(context));
        values.put("mcc", DeviceInfo.getMcc());
        values.put("mnc", DeviceInfo.getMnc());
        // getSerialNumber is called twice: hashed here for cl, and raw below for serial2. Both
        // calls must return the same value for the two fields to agree.
        values.put("cl", Md5Util.md5(DeviceInfo.getSerialNumber(context)));
        values.put("cn", cn);
        values.put("prodid", prodid);
        values.put("xaid", DeviceInfo.getXaid(context));
        values.put("root2", DeviceInfo.getRootFlag());
        values.put("capi", DeviceInfo.getSdkVersion());
        values.put("brand2", DeviceInfo.getBrand());
        values.put("model2", DeviceInfo.getModel());
        values.put("serial2", DeviceInfo.getSerialNumber(context));
        values.put("cn2", cn2 );
        values.put("rom", DeviceInfo.getRom());
        values.put("rom_ver", DeviceInfo.getRomVersion());
        values.put("host_ver", hostVersion);
        values.put("plugin_vers", DeviceInfo.getPluginVersions());
        values.put("built_chnelid", DeviceInfo.getBuiltChannelId());
        values.put("iid", DeviceInfo.getIid());
        values.put("utc", DeviceInfo.getUtcFlag());
        values.put("accountid", accountId);
        values.put("adid", DeviceInfo.getAdid());
        values.put("able_uninst",DeviceInfo.getAbleUninstall());
        values.put("cputype", DeviceInfo.getCpuType());
        values.put("oaid", oaid);
        values.put("business_config", DeviceInfo.getBusinessConfig());
        values.put("fingerprint", DeviceInfo.getFingerprint());
        values.put("securitypatch", DeviceInfo.getSecurityPatch());
        values.put("vip", DeviceInfo.getVipFlag());
        values.put("install", DeviceInfo.getInstallFlag());

        return values;
    }
}
