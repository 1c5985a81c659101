/*
 * Extends ICommon without declaring any methods of its own.
 */
package com.special.connector.weather;

import com.special.connector.ICommon;

public interface IWeatherProvider extends ICommon {
}
