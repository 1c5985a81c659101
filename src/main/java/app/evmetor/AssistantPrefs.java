/*
 * Stores, per popup type (card and static), the last show time in milliseconds and a show count,
 * as four separate keys read and written through the base prefs' getLong2/putLong2 and
 * getInt2/putInt2. One shared instance is built through the LazyValue and handed out by
 * getInstance.
 */
package app.evmetor;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

/**
 * Last show time and the day's show count of each popup the assistant shows.
 */
public class AssistantPrefs extends BasePrefs {

    private static final LazyValue<AssistantPrefs> factory = new LazyValue<AssistantPrefs>() {
        @Override
        protected AssistantPrefs create() {
            return new AssistantPrefs();
        }
    };

    public static AssistantPrefs getInstance() {
        return factory.get();
    }

    private AssistantPrefs() {
    }

    /**
     * Zero means no card show has been stored yet; EvmeTorAssistant writes this value with
     * System.currentTimeMillis().
     */
    public long getCardShowTime() {
        return getLong2("key_evmetor_card_show_time", 0L);
    }

    public void setCardShowTime(long time) {
        putLong2("key_evmetor_card_show_time", time);
    }

    public int getCardShowCount() {
        return getInt2("key_evmetor_card_show_count", 0);
    }

    public void setCardShowCount(int count) {
        putInt2("key_evmetor_card_show_count", count);
    }

    public long getStaticShowTime() {
        return getLong2("key_evmetor_static_show_time", 0L);
    }

    public void setStaticShowTime(long time) {
        putLong2("key_evmetor_static_show_time", time);
    }

    public int getStaticShowCount() {
        return getInt2("key_evmetor_static_show_count", 0);
    }

    public void setStaticShowCount(int count) {
        putInt2("key_evmetor_static_show_count", count);
    }
}
