/*
 * Registers an IGamebaseProvider at the ARouter path "/gamebase/service", and its init method does
 * nothing with the context.
 */
package com.special.gamebase.loginbridge;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.gamebase.IGamebaseProvider;

@Route(path = "/gamebase/service")
public class GamebaseService implements IGamebaseProvider {

    public GamebaseService() {

    }

    @Override
    public void init(Context context) {

    }
}
