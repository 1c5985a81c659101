package com.special.notification.ongoing.items.base;

/**
 * Ids of the tools the permanent notification can hold, and the value each one is reported under
 * in the show and click statistics.
 */
public class NotificationToolDefine {
    public static final byte TOOL_NONE = 0;
    public static final byte TOOL_ANSWER = 1;

    /**
     * An unknown tool id is reported as TOOL_NONE.
     */
    public static int getDefine(byte toolId) {
        // TOOL_ANSWER (1) maps to 1; any other id, e.g. 7, is reported as 0.
        switch (toolId) {
            case TOOL_ANSWER:
                return TOOL_ANSWER;
            default:
                return TOOL_NONE;
        }
    }
}
