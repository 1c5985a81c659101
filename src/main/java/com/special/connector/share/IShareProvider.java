/*
 * Extends ICommon and adds no methods, serving only as its own provider type.
 */
package com.special.connector.share;

import com.special.connector.ICommon;

public interface IShareProvider extends ICommon {

}
