/*
 * Snapshot published by CollectDebrisViewModel: source is 0 for collectDebris and 1 for
 * loadDebris, along with progress counters and the sorted daily and other task lists.
 */
package com.special.answer.debris.state;

import com.special.gamebase.net.model.answer.CollectDebrisResponse;

import java.util.List;

/**
 * collect debris data
 */
public class CollectDebrisData {

    /**
     * current 当前进度
     * total 总进度
     */
    public int source;
    public int current;
    public int total;
    /**
     * Stays null, not empty, when the response has no tasks.
     */
    public List<CollectDebrisResponse.DebrisBean> dailyTasks;
    public List<CollectDebrisResponse.DebrisBean> otherTasks;
}
