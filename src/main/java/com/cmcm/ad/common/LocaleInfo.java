package com.cmcm.ad.common;

/**
 * A language and country pair, e.g. zh / CN.
 */
public class LocaleInfo {
    private final String language;
    private final String country;

    /**
     * Both values are stored as given, without checks or normalizing.
     */
    public LocaleInfo(String language, String country) {
        this.language = language;
        this.country = country;
    }
}
