/*
 * ARouter IProvider contract with one notification method that takes a package name string and a
 * virtualId string.
 */
package com.special.connector.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 反馈广告包名对应的安装或打开状态
 * */
public interface IAdApkInstallOrOpenMessenger extends IProvider {
    void notifyInstallOrOpen(String pkg, String virtualId);
}
