/*
 * ARouter IProvider contract for a show task that receives a SceneTaskCallback and a scene code
 * through setters and answers checkShowCondition for a Context and current scene.
 */
package com.special.connector.assistant;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IEvmeTorShowTask extends IProvider {
    void setSceneCallback(SceneTaskCallback callback);

    boolean checkShowCondition(Context context, int currentScene);

    void setSceneCode(int sceneCode);
}
