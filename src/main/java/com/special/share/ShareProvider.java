/*
 * Registers an IShareProvider at the ARouter path /share/service whose init does nothing.
 */
package com.special.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.share.IShareProvider;

@Route(path = "/share/service")
public class ShareProvider implements IShareProvider {
    @Override
    public void init(Context context) {
    }
}
