/*
 * Base implementation of IEvmeTorShowTask that keeps the scene code and callback passed to its
 * setters in protected fields for subclasses to read. It leaves init empty, and subclasses must
 * still supply checkShowCondition.
 */
package com.special.connector.assistant;

import android.content.Context;

public abstract class AbstractSceneShowTask implements IEvmeTorShowTask{
    protected int sceneCode;
    protected SceneTaskCallback callback;

    @Override
    public void setSceneCallback(SceneTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public void init(Context context) {

    }
}
