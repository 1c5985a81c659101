/*
 * Maps a 1-based checkpoint to the ad gap configured for the range that contains it. Subclasses
 * supply the live config string, a fallback string and a fallback gap. getGapNum parses the live
 * string into questionAdBeans, falls back to the fallback string and then to the fallback gap, and
 * keeps the parsed string in cloudValue so an unchanged config is not parsed again.
 * findGapNumFromList then looks the checkpoint up among the parsed ranges.
 */
package com.special.answer.draw;

import android.text.TextUtils;
import android.util.SparseArray;

import com.special.answer.bean.QuestionAdBean;
import com.special.utils.Logger;

public abstract class AdGapParser {
    private final String logTag = "AdGapParser";
    /**
     * Ranges keyed by their end checkpoint. SparseArray keeps its keys sorted, so lookups walk the
     * ranges from the lowest end upward, and a later item with the same end replaces the earlier
     * one.
     */
    private SparseArray<QuestionAdBean> questionAdBeans;
    /**
     * The string the map was last built from; it is empty after both parses failed, which forces a
     * new parse on the next call.
     */
    private String cloudValue;

    public abstract int getDefaultGapNum();

    public abstract String getAdCloudGap();

    public abstract String getDefaultCloudValue();

    private int findGapNumFromList(int checkPoint) {
        Logger.debug(logTag, "findGapNumFromList checkPoint=" + checkPoint + " sQuestionAdBeanList="
                + questionAdBeans.toString());
        // Checkpoints are 1-based, so anything below 1 gets the default gap. Example with ranges
        // 1..50 gap 7 and 51..500 gap 6: checkpoint 51 skips key 50, matches key 500 and returns
        // 6.
        if (checkPoint < 1) {
            return getDefaultGapNum();
        }
        if (questionAdBeans != null) {
            for (int i = 0; i < questionAdBeans.size(); i++) {
                int endKey = questionAdBeans.keyAt(i);
                if (checkPoint <= endKey) {
                    QuestionAdBean bean = questionAdBeans.get(endKey);
                    if (bean == null) {
                        Logger.warn(logTag, "getGapNum bean is null i=" + i);
                    } else {
                        Logger.debug(logTag, "checkPoint:" + checkPoint + "  endKey:" + endKey
                                + "   bean.gapCheckpoint:" + bean.gapCheckpoint);
                        if (bean.startCheckpoint <= checkPoint && bean.endCheckpoint >= checkPoint) {
                            return bean.gapCheckpoint;
                        }
                    }
                }
            }
        } else {
            Logger.warn(logTag, "getGapNum sQuestionAdBeanList is null");
        }
        // A checkpoint in no range falls back to the default gap.
        return getDefaultGapNum();
    }


    /**
     * 检测云端数据有没有变化，没有变化就不需要再次解析了（防止频繁解析）
     *
     * @param curShowPos 当前展示的位置，这里的值是从0开始的位置，答题广告中正常的答题index是从1开始的
     */
    public int getGapNum(int curShowPos) {
        // Converts the 0-based list position to a 1-based checkpoint, so position 0 is checkpoint
        // 1.
        int checkPos = curShowPos + 1;
        String cloudValue = getAdCloudGap();
        Logger.debug(logTag, "getGapNum checkPoint=" + checkPos + " adCloudGap=" + cloudValue + " sQuestionAdCloud="
                + this.cloudValue);
        if (TextUtils.isEmpty(this.cloudValue) || !this.cloudValue.equals(cloudValue) || questionAdBeans == null ||
                questionAdBeans.size() <= 0) { //数据变化，或者集合为空，需要重新解析
            if (!parseQuestionAd(cloudValue)) { //从云端数据解析失败
                Logger.warn(logTag, "getGapNum 解析第几题显示广告失败，用默认值重新解析");
                String defaultValue = getDefaultCloudValue();
                if (!parseQuestionAd(defaultValue)) { //从默认数据值解析失败，返回默认间隔
                    Logger.warn(logTag, "getGapNum 用默认值解析第几题显示广告失败 defaultValue=" + defaultValue);
                    this.cloudValue = "";
                    return getDefaultGapNum();
                } else {
                    this.cloudValue = defaultValue;
                }
            } else {
                this.cloudValue = cloudValue;
            }
        }
        return findGapNumFromList(checkPos);
    }

    /**
     * 解析 第几题显示广告，只在这里解析
     */
    private boolean parseQuestionAd(String value) {
        if (TextUtils.isEmpty(value)) {
            Logger.debug(logTag, "parseQuestionAd error is empty");
            return false;
        }
        if (!(value.startsWith("[") && value.endsWith("]") && value.length() >= 3)) { //[]中没有值时， value.length() == 2
            Logger.debug(logTag, "parseQuestionAd error not startsWith [ or endsWith ] or content is error: " + value);
            return false;
        }
        // Each comma-separated item must have four underscore-separated parts: the first is
        // unused, then come start, end and gap. For example, num_501_end_4 gives start 501, end
        // Integer.MAX_VALUE and gap 4. Lowercasing lets an end marker in any case match, but items
        // are not trimmed, so a space next to a number fails the whole string.
        String[] split = value.toLowerCase().substring(1, value.length() - 1).split(",");
        if (split == null || split.length <= 0) {
            Logger.debug(logTag, "parseQuestionAd split error " + value);
            return false;
        }
        Logger.debug(logTag, "parseQuestionAd value=" + value);
        if(questionAdBeans == null){
            questionAdBeans = new SparseArray<>();
        }
        // The map is cleared first so that ranges from an earlier config never mix with this one.
        questionAdBeans.clear();
        try {
            for (int i = 0; i < split.length; i++) {
                String item = split[i];
                String[] splitNum = item.split("_");
                if (splitNum.length != 4) { //错误数据，由调用方重新解析默认数据
                    Logger.debug(logTag, "parseQuestionAd error item " + i + " not valid " + value);
                    return false;
                }
                int startCheckpoint = Integer.valueOf(splitNum[1]);
                int endCheckpoint;
                if ("end".equals(splitNum[2])) {//这里需要使用equals
                    endCheckpoint = Integer.MAX_VALUE;
                } else {
                    endCheckpoint = Integer.valueOf(splitNum[2]);
                }
                int gapCheckpoint = Integer.valueOf(splitNum[3]);
                QuestionAdBean tempBean = new QuestionAdBean();//创建新的对象，不要重复使用对象
                tempBean.startCheckpoint = startCheckpoint;
                tempBean.endCheckpoint = endCheckpoint;
                tempBean.gapCheckpoint = gapCheckpoint;
                questionAdBeans.put(endCheckpoint, tempBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(logTag, "parseQuestionAd error  " + value);
            return false;
        }
        return true;
    }
}
