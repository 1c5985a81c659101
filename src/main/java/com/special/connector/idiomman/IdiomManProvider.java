/*
 * Extends ICommon and adds nothing, acting only as a separate provider type.
 */
package com.special.connector.idiomman;

import com.special.connector.ICommon;

public interface IdiomManProvider extends ICommon {
}
