// Stand-in for the infoc reporting SDK (com.cm.base.infoc): keeps the two public-data sets and a
// queue of reports, each stored as "table", the event data and, for merged reports, the public data
// appended. Nothing is sent over the network.
package com.cm.base.infoc;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InfocManager {
    private static boolean logEnabled;
    private static String serverUrl;
    private static boolean debugMode;
    private static boolean batchReport;
    private static boolean autoReport;
    private static String publicTable;
    private static int productId;
    private static final ContentValues publicData = new ContentValues();
    private static final ContentValues publicDataService = new ContentValues();
    private static final List<String[]> reports = new ArrayList<>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setDebugMode(Context context, boolean debug) {
        debugMode = debug;
    }

    public static void setBatchReport(boolean batch) {
        batchReport = batch;
    }

    public static void setAutoReport(boolean auto) {
        autoReport = auto;
    }

    public static synchronized void init(Context context, String table, ContentValues values, int product, Object callback) {
        publicTable = table;
        productId = product;
        publicData.putAll(values);
        publicDataService.putAll(values);
    }

    public static synchronized void updatePublicData(Context context, ContentValues values, boolean service) {
        (service ? publicDataService : publicData).putAll(values);
    }

    public static synchronized void reportData(String table, String data, boolean merged) {
        StringBuilder sb = new StringBuilder(data == null ? "" : data);
        if (merged) {
            for (String key : publicData.keySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(publicData.get(key));
            }
        }
        reports.add(new String[]{table, sb.toString()});
    }

    /** The queued reports, oldest first, each as {table, data}. */
    public static synchronized List<String[]> getReports() {
        return new ArrayList<>(reports);
    }
}
