/*
 * Callback that receives an IEvmeTorShowTask, the same type whose setSceneCallback accepts this
 * interface.
 */
package com.special.connector.assistant;

public interface SceneTaskCallback {
    void onSceneTask(IEvmeTorShowTask showTask);
}
