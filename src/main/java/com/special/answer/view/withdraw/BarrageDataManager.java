/*
 * Singleton that loads the withdrawal entries once and caches them. load returns the cached list
 * when it is non-empty; otherwise it requests the list from ApiClient and, on failure or an
 * unusable response, builds a local list from NICKNAMES instead. On every path the listener
 * receives the cached list, and on the request paths the entries get generated amounts from
 * assignAmounts first.
 */
package com.special.answer.view.withdraw;

import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 提现数据加载类
 */
public class BarrageDataManager {
    /**
     * The JVM initialises the holder class on the first getInstance call, creating exactly one
     * instance without locking.
     */
    private static class InstanceHolder {
        private static final BarrageDataManager INSTANCE = new BarrageDataManager();
    }

    public static BarrageDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 弹幕
    private List<BarrageListResponse.DataBean> barrages;

    private Random random = new Random();

    private static final String[] NICKNAMES = {"上***水", "向***长", "周***妈", "l***只", "依***米"};

    private BarrageDataManager() {

    }

    /**
     * 加载数据
     *
     * @param listener 监听器
     */
    public void load(final OnFinishListener listener) {
        // A non-empty cache is handed back directly, with no new request.
        if (barrages != null && barrages.size() > 0) {
            if (listener != null) {
                listener.finish(barrages);
            }
            return;
        }
        ApiClient.getInstance().getBarrageList(new BaseRequestCallback<BarrageListResponse>() {
            @Override
            public void handleFailure(int code, String msg) {
                barrages = createFakeList();
                if (listener != null) {
                    listener.finish(barrages);
                }
            }

            @Override
            public void handleSuccess(BarrageListResponse response) {
                if (isInvalidResponse(response)) {
                    barrages = createFakeList();
                    if (listener != null) {
                        listener.finish(barrages);
                    }
                    return;
                }
                List<BarrageListResponse.DataBean> barrageList = response.data;
                // An existing list object is refilled in place, so holders of that reference, such
                // as an adapter, see the new entries.
                if (barrages == null) {
                    barrages = barrageList;
                } else {
                    barrages.clear();
                    barrages.addAll(barrageList);
                }
                // The response entries are the same objects now held in barrages, so the amounts
                // set here show up in the cache.
                assignAmounts(barrageList);
                if (listener != null) {
                    listener.finish(barrages);
                }
            }
        });
    }


    /**
     * Rejects a null response, a missing common header, a nonzero ret, or null or empty data.
     */
    private boolean isInvalidResponse(BarrageListResponse response) {
        return response == null ||
                response.getRespCommon() == null ||
                response.getRespCommon().getRet() != 0 ||
                response.data == null || response.data.size() == 0;
    }



    /**
     * 分配提现额度
     *
     * @param barrageList 列表
     */
    private void assignAmounts(List<BarrageListResponse.DataBean> barrageList) {
        // Example with 20 entries: sub1 = 1 and sub2 = 3, giving one each of 1.8, 2.8, 3.8, 5.8
        // and 8.8, three of 88, and 12 random values, 20 in all; the list is shuffled and then
        // assigned in entry order.
        int total;
        int i = barrageList.size();
        List<Float> amounts = new ArrayList<>(i);
        total = i;
        int sub1 = roundToInt(total * 0.05f);
        int sub2 = roundToInt(total * 0.15f);
        // sub1
        int count = sub1;
        for (int k = 0; k < count; k++) {
            amounts.add(1.8f);
        }
        for (int k = 0; k < count; k++) {
            amounts.add(2.8f);
        }
        for (int k = 0; k < count; k++) {
            amounts.add(3.8f);
        }
        for (int k = 0; k < count; k++) {
            amounts.add(5.8f);
        }
        for (int k = 0; k < count; k++) {
            amounts.add(8.8f);
        }

        // sub2
        for (int k = 0; k < sub2; k++) {
            amounts.add(88f);
        }

        // 余数
        int remain = (i - (count*5) - sub2);
        for (int k = 0; k < remain; k++) {
            // nextInt(501) gives 0 to 500, so each value lies in 18.0 to 68.0 in steps of 0.1.
            float amount = (180 + random.nextInt(501)) / 10f;
            amounts.add(amount);
        }
        Collections.shuffle(amounts);

        for (int k = 0; k < barrageList.size(); k++) {
            BarrageListResponse.DataBean barrage = barrageList.get(k);
            barrage.amount = amounts.get(k);
        }
    }

    /**
     * 四舍五入取整
     *
     * @param number 带分配数
     * @return 四舍五入后的整数
     */
    private int roundToInt(float number) {
        // Rounds half away from zero by truncating after adding or subtracting 5 tenths: 0.25
        // gives 0, 0.75 gives 1, 1.5 gives 2, and -0.75 gives -1.
        return number > 0 ? (int)(number * 10 + 5) / 10 : number < 0 ? (int)(number * 10 - 5) / 10 : 0;
    }

    /**
     * 创建虚假列表
     *
     * @return 虚假列表
     */
    private List<BarrageListResponse.DataBean> createFakeList() {
        // One entry per nickname with only the nickname set here; amounts come from assignAmounts.
        int length = NICKNAMES.length;
        List<BarrageListResponse.DataBean> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            BarrageListResponse.DataBean barrage = new BarrageListResponse.DataBean();
            barrage.nickname = NICKNAMES[i];
            list.add(barrage);
        }
        assignAmounts(list);
        return list;
    }
}
