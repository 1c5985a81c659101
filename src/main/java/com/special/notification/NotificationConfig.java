/*
 * Empty subclass through which the inherited static CloudConfig lookups are called.
 */
package com.special.notification;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

public class NotificationConfig extends CloudConfig {
}
