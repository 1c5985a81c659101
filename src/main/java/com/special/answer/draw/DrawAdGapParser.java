/*
 * Supplies AdGapParser with the draw-feed settings: the live range string from AnswerCloudConfig,
 * a built-in fallback string and a fallback gap of 7. One instance, created lazily through the
 * holder class, is shared by all callers.
 */
package com.special.answer.draw;

import com.special.answer.config.AnswerCloudConfig;
import com.special.utils.Logger;

public class DrawAdGapParser extends AdGapParser {
    private final String logTag = "DrawAdGapParser";

    private DrawAdGapParser() {
    }

    public static DrawAdGapParser getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String getAdCloudGap() {
        return AnswerCloudConfig.getNextQuestionVideoDraw();
    }

    @Override
    public String getDefaultCloudValue() {
        // Under this fallback, checkpoints 1-50 get gap 7, 51-500 get gap 6 and 501 onward get gap
        // 4.
        String defaultCloudValue = "[num_1_50_7,num_51_500_6,num_501_end_4]";
        Logger.debug(logTag, "getAdCloudGapDefaultValue " + defaultCloudValue);
        return defaultCloudValue;
    }

    @Override
    public int getDefaultGapNum() {
        int defaultGapNum = 7;
        Logger.debug(logTag, "defaultGapNum " + defaultGapNum);
        return defaultGapNum;
    }

    /**
     * 使用静态内部类来实现单例模式
     */
    private static class SingletonHolder {
        private static DrawAdGapParser instance = new DrawAdGapParser();
    }
}
