/*
 * Lazily created, process-wide preferences object for red-packet state. It writes the remaining
 * cash red-packet count under the key cash_red_packet_remain_count.
 */
package com.special.redpacket.a;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

public class RedPacketConfig extends BasePrefs {

    private static final LazyValue<RedPacketConfig> factory = new LazyValue<RedPacketConfig>() {
        @Override
        protected RedPacketConfig create() {
            return new RedPacketConfig();
        }
    };

    public static RedPacketConfig getInstance() {
        return factory.get();
    }


    private RedPacketConfig() {
    }

    public void setRemainCount(int count) {
        putInt2("cash_red_packet_remain_count", count);
    }

}
