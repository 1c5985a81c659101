package com.special.connector.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Starts the service that watches installs and opens of ad packages.
 */
public interface IAdApkOpenService extends IProvider {
    void startService();
}
