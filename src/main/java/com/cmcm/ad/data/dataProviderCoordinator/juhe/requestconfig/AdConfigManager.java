/*
 * Keeps the ad sources of all placements as one JSON object, loaded lazily from the
 * "ad_ssp_config" preferences and replaced by each good server reply. update runs at most one
 * fetch at a time on a worker pool. requestConfig queues a placement and listener before calling
 * update, and when the fetch ends the whole queue is answered on the main thread from the copy
 * held then. The lock on this instance guards the requesting flag, the queue and the held JSON.
 */
package com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.ad.R;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.request.AdThreadPools;
import com.special.base.application.BaseApplication;
import com.special.common.device.DeviceIdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告位配置：每个广告位对应的广告源列表，取自 ssp 配置服务（R.string.ad_config_server_url），
 * 按渠道一次取回 {"ret":0,"data":{广告位 id:[{"platform":"gdt","pos_id":"...","weight":1}, ...]}}，
 * 存在本地，getConfigs 读本地的那份。
 */
public class AdConfigManager {

    public interface ConfigListener {
        void onConfigUpdated(String placeId, List<AdConfigItem> items);
    }

    private static final String PREFS = "ad_ssp_config";
    private static final String KEY_CONFIG = "config";

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile AdConfigManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The placements as the server last sent them; null until read from the local copy. */
    private JSONObject configs;
    private boolean requesting;
    /**
     * Each entry is {placeId, listener}; only a finishing fetch drains the queue.
     */
    private final List<Object[]> waiting = new ArrayList<>();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored sources of a placement. Before any reply is stored this is empty and starts a
     * request, so the sources are there on a later call.
     */
    public List<AdConfigItem> getConfigs(String placeId) {
        // An empty stored object, as on first run, starts a fetch, but this call still reads the
        // empty copy and returns an empty list.
        if (getStored().length() == 0) {
            update();
        }
        return readConfigs(placeId);
    }

    private List<AdConfigItem> readConfigs(String placeId) {
        List<AdConfigItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(placeId)) {
            return items;
        }
        JSONArray array = getStored().optJSONArray(placeId);
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                // A missing weight counts as 1, and a missing platform or pos_id becomes an empty
                // string. Entries that are not objects are skipped.
                items.add(new AdConfigItem(obj.optString("platform"), obj.optString("pos_id"), obj.optInt("weight", 1)));
            }
        }
        return items;
    }

    /**
     * Asks the server for this channel's placements; a request already running is not repeated.
     * The reply replaces the stored one, and the waiting listeners are answered on the main thread.
     */
    public void update() {
        synchronized (this) {
            if (requesting) {
                return;
            }
            requesting = true;
        }
        AdThreadPools.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = fetch();
                final List<Object[]> answered;
                synchronized (AdConfigManager.this) {
                    // A failed fetch keeps the earlier copy both in memory and on disk.
                    if (data != null) {
                        configs = data;
                        prefs().edit().putString(KEY_CONFIG, data.toString()).apply();
                    }
                    // Clearing the flag and copying the queue in one locked block means a listener
                    // queued after this point starts a fresh fetch instead of being left waiting.
                    requesting = false;
                    answered = new ArrayList<>(waiting);
                    waiting.clear();
                }
                // Answered outside the lock. Each answer reads the placement's sources from the
                // copy now held and posts them to the main thread.
                for (Object[] w : answered) {
                    answer((String) w[0], (ConfigListener) w[1]);
                }
            }
        });
    }

    public void addListener(String placeId, ConfigListener listener) {
        requestConfig(placeId, listener);
    }

    /**
     * Requests the config anew; the listener hears the placement's sources once the reply (or the
     * stored copy, when the server cannot be reached) is there.
     */
    public void requestConfig(final String placeId, final ConfigListener listener) {
        synchronized (this) {
            // Queued before update so that, if a fetch is already running, that fetch answers this
            // listener when it ends.
            waiting.add(new Object[]{placeId, listener});
        }
        update();
    }

    private void answer(final String placeId, final ConfigListener listener) {
        final List<AdConfigItem> items = readConfigs(placeId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConfigUpdated(placeId, items);
            }
        });
    }

    private synchronized JSONObject getStored() {
        if (configs == null) {
            try {
                // Unparseable stored text falls back to an empty object, which makes getConfigs
                // start a fetch.
                configs = new JSONObject(prefs().getString(KEY_CONFIG, "{}"));
            } catch (Exception e) {
                configs = new JSONObject();
            }
        }
        return configs;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject fetch() {
        HttpURLConnection connection = null;
        try {
            Context context = BaseApplication.getContext();
            URL url = new URL(context.getString(R.string.ad_config_server_url) + "ssp/config?channel="
                    + DeviceIdUtils.getChannel());
            connection = (HttpURLConnection) url.openConnection();
            // The connect and the read are each limited to five seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            // Only a reply with ret 0 counts. A missing ret reads as -1 and, like a non-200 status
            // or any exception, yields null.
            return reply.optInt("ret", -1) == 0 ? reply.optJSONObject("data") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
