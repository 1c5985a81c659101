package app.evmetor;

import com.special.utils.Logger;

/**
 * Debug log of the assistant's show decisions.
 */
public class AssistantLog {

    /**
     * All assistant decisions share the EvmeTor tag, so one log filter shows the whole show flow.
     */
    public static void log(String msg) {
        Logger.debug("EvmeTor", msg);
    }
}
