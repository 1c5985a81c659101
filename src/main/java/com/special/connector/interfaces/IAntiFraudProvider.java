/*
 * ARouter IProvider contract whose only method returns the token as a String.
 */
package com.special.connector.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAntiFraudProvider extends IProvider {
    /**
     * 获取反欺诈token
     * */
    String getAntiFraudToken();
}
