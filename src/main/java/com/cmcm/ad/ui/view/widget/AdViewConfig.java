package com.cmcm.ad.ui.view.widget;

/**
 * Rendering options a caller may pass to a provider's createAdView.
 */
public class AdViewConfig {
}
