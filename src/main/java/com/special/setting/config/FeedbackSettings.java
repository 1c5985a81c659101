/*
 * Preference store for feedback-related values, reached through the single instance that
 * getInstance returns from a static holder; the private constructor prevents other instances. Each
 * accessor reads or writes one fixed key through the base class helpers, and the getters return an
 * empty string when a key is unset. getLocaleInfo differs: it reads the context's configuration
 * and stores nothing.
 */
package com.special.setting.config;

import android.content.Context;

import com.special.common.base.BasePrefs;
import com.special.common.locale.LocaleInfo;
import com.special.utils.LazyValue;

public class FeedbackSettings extends BasePrefs {

    private static final LazyValue<FeedbackSettings> instanceHolder = new LazyValue<FeedbackSettings>() {
        @Override
        protected FeedbackSettings create() {
            // Called by the holder to build the one instance that getInstance returns.
            return new FeedbackSettings();
        }
    };


    public static FeedbackSettings getInstance() {
        return instanceHolder.get();
    }

    private FeedbackSettings() {

    }

    public void setFeedbackConnectType(int value) {
        this.putInt2("feedback_choose_connect_type", value);
    }

    public void setCnContact(String value) {
        // Key strings must stay exactly as written, case included, or values saved earlier will no
        // longer be found.
        this.putString2("FEEDBACK_CONTACT_FOR_CN", value);
    }

    public String getCnContact() {
        return getString2("FEEDBACK_CONTACT_FOR_CN", "");
    }

    public void setEmailContact(String value) {
        this.putString2("FEEDBACK_CONTACT_FOR_EMAIL", value);
    }

    public String getEmailContact() {
        return getString2("FEEDBACK_CONTACT_FOR_EMAIL", "");
    }

    public String getLastPlayGameList() {
        return this.getString2("last_play_game_list", "");
    }

    public LocaleInfo getLocaleInfo(Context context) {
        // Taken from the current configuration locale, e.g. language "en" with country "US"; the
        // country is empty when the locale has none.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        return new LocaleInfo(language, country);
    }

    public void setFlavorMode(String value) {
        this.putString2("key_flavor_mode", value);
    }
}
