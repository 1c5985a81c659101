package com.cmcm.ad.event;

/**
 * An ad event passed along to show listeners; the ads here raise none of their own.
 */
public class AdEvent {
}
