/*
 * Decides, per question number, whether an ad should be inserted, using a cloud-config rule string
 * parsed into ranges keyed by their last question. shouldShowAd re-parses only when the config
 * text changes or the range table is empty, and falls back to a built-in rule string when parsing
 * fails. It then hands the decision to checkAdGap. All state is static and shared across callers:
 * the cached rule text, the range table, and a call counter that checkAdGap raises and only
 * resetAnswerGap lowers.
 */
package com.special.answer.reward.ad;

import android.text.TextUtils;
import android.util.SparseArray;

import com.special.answer.bean.QuestionAdBean;
import com.special.answer.config.AnswerCloudConfig;
import com.special.utils.Logger;

/**
 * 问题广告的展示策略调度
 */
public class QuestionAdScheduler {
    /**
     * Rule text that produced questionAds. Each call compares it with the config value to detect a
     * change.
     */
    public static String currentRules;
    /**
     * Ranges keyed by their end question. SparseArray keeps keys ascending, so the first key not
     * below a question number belongs to the range containing it. A duplicate end replaces the
     * earlier range.
     */
    public static SparseArray<QuestionAdBean> questionAds;
    /**
     * Counter for the count mode. It starts at 1 but resetAnswerGap sets it to 0, so with a gap of
     * 5 the first cycle turns true on the 4th call and later cycles on the 5th.
     */
    private static int answerGap = 1;

    /**
     * 校验当前广告的展示频次
     *
     * @param checkPoint 当前题号
     * @return 是否展示广告
     */
    private static boolean checkAdGap(int checkPoint) {
        // Question 1 and any lower number never get an ad, whatever the rules say.
        if (checkPoint <= 1) {
            return false;
        }
        if (questionAds != null) {
            for (int i = 0; i < questionAds.size(); i++) {
                int endKey = questionAds.keyAt(i);
                if (checkPoint <= endKey) {
                    QuestionAdBean adBean = questionAds.get(endKey);
                    Logger.d("QuestionAd", "checkPoint:" + checkPoint + "  endKey:" + endKey + "  gapAnswer:"
                            + answerGap + "   bean.gapCheckpoint:" + adBean.gapCheckpoint);

                    // Count mode uses the question number only to pick the range. Each call inside
                    // a range adds one, and once the count reaches the gap every later call stays
                    // true until resetAnswerGap runs.
                    if (AnswerCloudConfig.useAnswerGapCount()) {
                        answerGap++;
                        if (answerGap >= adBean.gapCheckpoint) {
                            return true;
                        }

                    } else {
                        // Position mode counts from the range start. With start 101 and gap 4,
                        // question 104 gives (104-101+1)%4 = 0, so true; question 103 gives 3, so
                        // false.
                        if ((checkPoint - adBean.startCheckpoint + 1) % adBean.gapCheckpoint == 0) {
                            return true;
                        }
                    }
                    // Only the first matching range is checked. A question beyond every end key
                    // falls through to false.
                    break;

                }
            }
        }
        return false;
    }

    /**
     * 判断当前的题目是否展示广告
     *
     * @param checkPoint 当前题号
     * @return 是否展示广告
     */
    public static boolean shouldShowAd(int checkPoint) {
        String currentQuestionRules = AnswerCloudConfig.getNextQuestionAdRule();
        // Parsing happens when nothing is cached, when the config text differs from the cached
        // text, or when the table is empty.
        if (TextUtils.isEmpty(currentRules) || !currentRules.equals(currentQuestionRules)
                || questionAds == null || questionAds.size() <= 0) {
            // 当前没有广告规则信息或者规则信息有改变时，重新解析
            boolean isSuccess = parseRules(currentQuestionRules);
            if (!isSuccess) {
                // 当前规则解析失败了，用默认值重新解析一次
                Logger.e("QuestionAd", "showNextTopicVideo 解析第几题显示广告失败，用默认值重新解析");
                // The fallback parse result is not checked. The cached text is set to the fallback
                // so later calls skip parsing until the config value changes.
                parseRules("[num_1_100_5,num_101_500_4,num_501_end_3]");
                currentRules = "[num_1_100_5,num_101_500_4,num_501_end_3]";
            } else {
                currentRules = currentQuestionRules;
            }
        }
        return checkAdGap(checkPoint);
    }

    /**
     * 解析规则，数据格式为 [num_起始题_结束题_间隔,num_起始题_结束题_间隔,...]，结束题可以写 end
     * 其中，前两个数字为上下边界，第3个为插入频次
     * 例如 [num_1_100_5,num_101_500_4,num_501_end_3] 表示：
     * 在前100题中，每5题插入一次视频；在第101-500题中，每4题插入一次视频；第501题起，每3题插入一次视频
     *
     * @param rules 规则字符串
     * @return 是否解析成功
     */
    private static boolean parseRules(String rules) {
        if (TextUtils.isEmpty(rules)) {
            Logger.e("QuestionAd", "parseQuestionAd error is empty");
            return false;
        }

        // A length of at least 3 requires at least one character between the brackets.
        if (rules.startsWith("[") && rules.endsWith("]") && rules.length() >= 3) {
            // Lowercasing lets "END" match the end marker below.
            String conditions = rules.toLowerCase().substring(1, rules.length() - 1);
            String[] conditionArray = conditions.split(",");
            if (conditionArray != null && conditionArray.length > 0) {
                if (questionAds == null) {
                    questionAds = new SparseArray<QuestionAdBean>();
                }

                // The table is cleared before parsing, so a failure part way through leaves only
                // the ranges read so far.
                questionAds.clear();
                try {
                    for (int i = 0; i < conditionArray.length; i++) {
                        String item = conditionArray[i];
                        String[] itemArray = item.split("_");
                        // Each item needs exactly four parts when split on underscores; the text
                        // of the first part is not checked.
                        if (itemArray.length != 4) {
                            Logger.e("QuestionAd", "parseQuestionAd error item " + i + " not valid " + rules);
                            return false;
                        }
                        int startPoint = Integer.valueOf(itemArray[1]);
                        int endPoint;
                        if ("end".equals(itemArray[2])) {
                            // "end" becomes the largest int, so that range covers every later
                            // question.
                            endPoint = Integer.MAX_VALUE;
                        } else {
                            endPoint = Integer.valueOf(itemArray[2]);
                        }
                        int gapPoint = Integer.valueOf(itemArray[3]);

                        QuestionAdBean bean = new QuestionAdBean();
                        bean.startCheckpoint = startPoint;
                        bean.endCheckpoint = endPoint;
                        bean.gapCheckpoint = gapPoint;

                        questionAds.put(endPoint, bean);
                    }
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("QuestionAd", "parseQuestionAd error  " + rules);
                    return false;
                }

            } else {
                Logger.e("QuestionAd", "parseQuestionAd split error " + rules);
                return false;
            }

        } else {
            Logger.e("QuestionAd", "parseQuestionAd error not startsWith [ or endsWith ] or content is error: " + rules);
            return false;
        }
    }

    /**
     * Zeroes the count-mode counter; checkAdGap never lowers it itself.
     */
    public static void resetAnswerGap() {
        answerGap = 0;
    }
}
