package com.special.connector;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module services looked up through ARouter by route path.
 */
public interface ICommon extends IProvider {
}
