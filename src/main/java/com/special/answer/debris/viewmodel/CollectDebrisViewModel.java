/*
 * Fetches debris task data through ApiClient and publishes it as one LiveData of
 * CollectDebrisData. collectDebris and loadDebris share postResult, which splits tasks by type
 * into daily and other lists. It groups daily tasks by numOfDays in first-seen order, then sorts
 * each group and the other list by status weight. Failures are handled differently: collectDebris
 * publishes null, while loadDebris shows a toast and keeps the previous value.
 */
package com.special.answer.debris.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.special.answer.debris.state.CollectDebrisData;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * data
 */
public class CollectDebrisViewModel extends AndroidViewModel {

    /**
     * Written with setValue, which Android requires to run on the main thread.
     */
    private final MutableLiveData<CollectDebrisData> debrisData = new MutableLiveData<>();

    public CollectDebrisViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取ViewModel
     *
     * @param activity 当前activity
     * @return CollectDebrisViewModel
     */
    public static CollectDebrisViewModel getInstance(@NonNull FragmentActivity activity) {
        // Scoping to the activity gives all its fragments the same instance and the same LiveData.
        return new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(CollectDebrisViewModel.class);
    }

    /**
     * @return CollectDebrisData
     */
    public LiveData<CollectDebrisData> getDebrisData() {
        return debrisData;
    }

    public void collectDebris() {
        ApiClient.getInstance().collectDebris(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object responseBean) {
                handleResponse((CollectDebrisResponse) responseBean);
            }

            @Override
            public void onRequestFail(int errorCode, String failMsg) {
                // Null is the failure signal for observers of the collect request.
                debrisData.setValue(null);
            }

            public void handleResponse(CollectDebrisResponse response) {
                if (response == null || response.getRespCommon() == null) {
                    debrisData.setValue(null);
                    return;
                }
                // A non-zero ret is treated like a transport failure.
                if (response.getRespCommon().getRet() != 0) {
                    debrisData.setValue(null);
                    return;
                }
                // Source 0 marks the collect request's result.
                postResult(response, 0);
            }
        });
    }

    public void loadDebris(int slot) {
        ApiClient.getInstance().getDebris(slot, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object responseBean) {
                handleResponse((CollectDebrisResponse) responseBean);
            }

            @Override
            public void onRequestFail(int errorCode, String failMsg) {
                // Unlike collectDebris, failure here leaves debrisData unchanged and only informs
                // the user.
                ToastUtils.showToast(BaseApplication.getContext(), "网络异常，请稍后重试");
            }

            public void handleResponse(CollectDebrisResponse response) {
                if (response == null || response.getRespCommon() == null) {
                    ToastUtils.showToast(BaseApplication.getContext(), "网络异常，请稍后重试");
                    return;
                }
                if (response.getRespCommon().getRet() != 0) {
                    ToastUtils.showToast(BaseApplication.getContext(), "网络异常，请稍后重试");
                    return;
                }
                // Source 1 marks the slot load's result.
                postResult(response, 1);
            }
        });
    }

    /**
     * 更新
     *
     * @param response CollectDebrisResponse
     * @param source   请求来源
     */
    private void postResult(CollectDebrisResponse response, int source) {
        CollectDebrisData data = new CollectDebrisData();
        data.source = source;
        //  获取进度数据
        CollectDebrisResponse.ProgressBean progressBean = response.data;
        // Without progress data, current and total stay 0.
        if (progressBean != null) {
            data.current = progressBean.current;
            data.total = progressBean.total;
        }
        //获取任务列表用于排序
        List<CollectDebrisResponse.DebrisBean> taskList = response.list;

        //解析任务
        if (taskList != null && !taskList.isEmpty()) {
            List<CollectDebrisResponse.DebrisBean> dailyTaskList = new ArrayList<>(14);//每日任务
            List<CollectDebrisResponse.DebrisBean> otherTaskList = new ArrayList<>(16);//其他任务

            //将每日任务与其它任务分开
            for (CollectDebrisResponse.DebrisBean taskBean : taskList) {
                // Type is compared as a string; tasks whose type is neither "1" nor "2" are
                // dropped.
                if ("1".equals(taskBean.type)) {
                    dailyTaskList.add(taskBean);
                } else if ("2".equals(taskBean.type)) {
                    otherTaskList.add(taskBean);
                }
            }

            //重新排序 每日任务
            Map<String, List<CollectDebrisResponse.DebrisBean>> taskMap = new LinkedHashMap<>();
            //将每日任务按天数分组，并在组内按状态排序
            for (CollectDebrisResponse.DebrisBean day : dailyTaskList) {
                // 获取当前valueKey
                String key = day.numOfDays;
                // 如果map已存在key，则取出存在的ArrayList<data>，再add当前data，并将数据put进入Map中
                if (taskMap.containsKey(key)) {
                    // Tasks keep server order within their day until sortTasks runs.
                    taskMap.get(key).add(day);
                    taskMap.put(key, taskMap.get(key));
                } else {
                    //如果map没有key，则新建一个List<CollectDebrisResponse.DebrisBean>，并put进入Map中
                    List<CollectDebrisResponse.DebrisBean> tempData = new ArrayList<>(2);
                    tempData.add(day);
                    taskMap.put(key, tempData);
                }
            }
            // The LinkedHashMap keeps days in first-appearance order, e.g. days 2, 1, 2 give group
            // 2 with two tasks, then group 1.
            List<CollectDebrisResponse.DebrisBean> mixDailyTaskList = new ArrayList<>(14);
            for (Map.Entry<String, List<CollectDebrisResponse.DebrisBean>> entry :
                    taskMap.entrySet()) {
                List<CollectDebrisResponse.DebrisBean> dayList = entry.getValue();
                // Each day's group is sorted on its own, so day order is kept and only the order
                // inside each day changes.
                sortTasks(dayList);
                mixDailyTaskList.addAll(dayList);
            }
            //重新排序 其它任务
            sortTasks(otherTaskList);

            // Set only inside this branch; an empty or null task list leaves both fields null.
            data.dailyTasks = mixDailyTaskList;
            data.otherTasks = otherTaskList;
        }

        //发送消息更新
        debrisData.setValue(data);
    }

    /**
     * 对任务数据排序
     *
     * @param taskList 排序的任务列表
     */
    private void sortTasks(List<CollectDebrisResponse.DebrisBean> taskList) {
        // 按任务状态权重升序排序
        Collections.sort(taskList, (o1, o2) -> compareTasks(o1, o2));
    }

    /**
     * 比较两个任务的权重
     *
     * @param o1 CollectDebrisResponse.DebrisBean
     * @param o2 CollectDebrisResponse.DebrisBean
     * @return 权重差
     */
    private static int compareTasks(CollectDebrisResponse.DebrisBean o1, CollectDebrisResponse.DebrisBean o2) {
        // Weights range from 0 to 4, so the difference cannot overflow. E.g. status 1 (weight 1)
        // against status 0 (weight 2) gives -1, putting status 1 first. Collections.sort is
        // stable, so equal weights keep server order.
        return getTaskWeight(o1.status) - getTaskWeight(o2.status);
    }

    /**
     * 获取任务权重
     *
     * @param status CollectDebrisResponse.DebrisBean的status
     * @return 权重
     */
    private static int getTaskWeight(int status) {
        // Resulting order is status 1, then 0, then 3, then 2; any other status weighs 0 and sorts
        // ahead of all of them.
        int value = 0;
        switch (status) {
            case 1:
                value = 1;
                break;
            case 0:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 2:
                value = 4;
                break;
            default:
                break;
        }
        return value;
    }
}
