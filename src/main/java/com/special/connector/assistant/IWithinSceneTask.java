/*
 * Extends ARouter's IProvider without adding methods, so implementers only supply the inherited
 * init(Context).
 */
package com.special.connector.assistant;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWithinSceneTask extends IProvider {


}
