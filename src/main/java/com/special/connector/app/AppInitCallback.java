/*
 * Declares one callback method that takes no arguments and returns nothing, for implementing
 * classes to define.
 */
package com.special.connector.app;

public interface AppInitCallback {
    void initAfterPrivatePolicy();
}
