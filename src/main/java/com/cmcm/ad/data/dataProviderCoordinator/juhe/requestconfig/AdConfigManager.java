package com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告位配置：每个广告位对应的广告源列表，读自云控 juhe_ad_config 模块（key 为广告位 id，
 * 值为 [{"platform":"gdt","pos_id":"...","weight":1}, ...]）
 */
public class AdConfigManager {

    public interface ConfigListener {
        void onConfigUpdated(String placeId, List<AdConfigItem> items);
    }

    private static volatile AdConfigManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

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

    public List<AdConfigItem> getConfigs(String placeId) {
        List<AdConfigItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(placeId)) {
            return items;
        }
        String json = AdGlobals.getInstance().getConfigReader().getString(1, "juhe_ad_config", placeId, "");
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    items.add(new AdConfigItem(obj.optString("platform"), obj.optString("pos_id"), obj.optInt("weight", 1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The configs are read locally, so the listener is answered once with the current configs.
     */
    public void addListener(String placeId, ConfigListener listener) {
        requestConfig(placeId, listener);
    }

    public void requestConfig(final String placeId, final ConfigListener listener) {
        final List<AdConfigItem> items = getConfigs(placeId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConfigUpdated(placeId, items);
            }
        });
    }
}
