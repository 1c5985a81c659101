/*
 * Extends ICommon and declares no members of its own.
 */
package com.special.connector.gamebase;

import com.special.connector.ICommon;

public interface IGamebaseProvider extends ICommon {
}
