package com.special.connector.router;

import com.special.connector.ICommon;

/**
 * Push service registered under "/push/service".
 */
public interface IPushProvider extends ICommon {
    void initPush();
}
