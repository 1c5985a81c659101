/*
 * Builds home-page events and records, from the launching Activity's intent, where the page was
 * entered from. parseIntent should run before a report is constructed, because the constructor
 * copies the static entryType into enter_source; until then entryType is 0. parseIntent also
 * passes showCardType on to BaseAnswerFragment. getComefrom and resetComefrom read and clear the
 * raw comefrom value, and each instance starts with every field defaulted so callers chain only
 * what changed.
 */
package com.special.answer.report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.special.answer.home.BaseAnswerFragment;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.kinfoc.KinfocEvent;

public class HomepageReport extends KinfocEvent {

    /**
     * Static, so all instances share it; only parseIntent writes it.
     */
    private static byte entryType;
    private static int lastComefrom;

    public static void parseIntent(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra yields -1, which maps to entry type 1 below.
        lastComefrom = intent.getIntExtra("comefrom", -1);
        BaseAnswerFragment.showCardType = intent.getIntExtra("showCardType", 0);
        // Known values map 104 to 2, 105 to 4, 106 to 5, 107 to 6 and 109 to 7. Any other value,
        // such as 108 or 0, falls through to 3.
        if (lastComefrom == -1) {
            entryType = 1;
        } else if (lastComefrom == 104) {
            entryType = 2;
        } else if (lastComefrom == 105) {
            entryType = 4;
        } else if (lastComefrom == 106) {
            entryType = 5;
        } else if (lastComefrom == 107) {
            entryType = 6;
        } else if (lastComefrom == 109) {
            entryType = 7;
        } else {
            entryType = 3;
        }
    }

    /**
     * Sets 0 rather than -1, so getComefrom returns 0 until the next parseIntent.
     */
    public static void resetComefrom() {
        lastComefrom = 0;
    }

    public static int getComefrom() {
        return lastComefrom;
    }

    public HomepageReport() {
        super("cm_dtw_homepage");
        initCommon();
        setFunc1(PrefsStore.getInstance().getUserUid());
        applyNetwork();
        setAction((byte) 0);
        setEnterSource(entryType);
        setAnswerLevel(0);
        setBingoLevel(0);
        setNextLevel(0);
        setWrongLevel((short) 0);
        setTarget((byte)0);
        // setBalance ignores empty strings, so this default adds no balance key; only a later
        // non-empty value does.
        setBalance("");
        // link_card is put even when empty, unlike balance.
        setLinkCard("");
        // topic is added only when a user and its answer bean are cached; otherwise the key is
        // absent.
        if (UserInfoCache.getUser() != null && UserInfoCache.getUser().getAnswerBean() != null) {
            setTopic(UserInfoCache.getUser().getAnswerBean().getQuestion_version());
        }
    }

    public HomepageReport setTarget(byte target) {
        set("target", target);
        return this;
    }

    public HomepageReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public HomepageReport setEnterSource(byte enterSource) {
        set("enter_source", enterSource);
        return this;
    }

    public HomepageReport setAnswerLevel(int answerLevel) {
        set("answer_level", answerLevel);
        return this;
    }

    public HomepageReport setBingoLevel(int bingoLevel) {
        set("bingo_level", bingoLevel);
        return this;
    }

    public HomepageReport setNextLevel(int nextLevel) {
        set("next_level", nextLevel);
        return this;
    }

    public HomepageReport setWrongLevel(short wrongLevel) {
        set("wrong_level", wrongLevel);
        return this;
    }

    public HomepageReport setBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return this;
        }
        put("balance", balance);
        return this;
    }

    public HomepageReport setLinkCard(String linkCard) {
        put("link_card", linkCard);
        return this;
    }

    public HomepageReport setTopic(String topic) {
        put("topic", topic);
        return this;
    }

    public HomepageReport setFunc1(String func1) {
        put("func1", func1);
        return this;
    }

    private HomepageReport applyNetwork() {
        set("network", (byte) RewardPopReport.networkType());
        return this;
    }

    @Override
    protected void submit() {
        super.submit();
    }
}
