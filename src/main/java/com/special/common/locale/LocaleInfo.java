package com.special.common.locale;

/**
 * A language and country pair. The static language is the one the app's texts are written in.
 */
public class LocaleInfo {
    /**
     * A constant, not read from the device; instances can still carry another language.
     */
    public static final String language = "zh";

    private final String lang;
    private final String country;

    public LocaleInfo(String lang, String country) {
        this.lang = lang;
        this.country = country;
    }

    public String getLanguage() {
        return lang;
    }

    public String getCountry() {
        return country;
    }
}
