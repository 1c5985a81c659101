/*
 * Extends ICommon with a getter for the last check time as a long, an int scene mode setter and a
 * refresh call.
 */
package com.special.connector.assistant;

import com.special.connector.ICommon;

public interface IAssistantProvider extends ICommon {
    long getLastCheckTime();

    void setSceneMode(int mode);

    void refresh();
}
