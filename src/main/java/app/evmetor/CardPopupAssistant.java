/*
 * Decides whether the scratch-card popup may show on a scene and, if so, shows it. canShow stops
 * at the first failing check: scene, switch, new-user days, interval, then daily count, with a
 * new-day reset before the interval test. checkShowCondition then asks the IPopupToolService found
 * through ARouter for style 3 and notifies the callback. canShow reads or clears the time and
 * count in AssistantPrefs but never records a show.
 */
package app.evmetor;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.assistant.AbstractSceneShowTask;
import com.special.connector.interfaces.IPopupToolService;
import com.special.utils.DateUtil;

/**
 *  刮刮卡 的出现条件和判断次数及间隔
 */
public class CardPopupAssistant extends AbstractSceneShowTask {


    @Override
    public boolean checkShowCondition(Context context, int sceneId) {
        if (!canShow(sceneId)) return false;
        IPopupToolService service = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
        // If routing yields no service, the popup is skipped, yet true is still returned and the
        // callback still fires.
        if (service != null) service.showPopupWithStyle(context, 3);
        if (callback != null) callback.onSceneTask(this);
        return true;
    }


    public int getPopupType() {
        return 4;
    }


    private boolean canShow(int sceneId) {
        AssistantLog.log("刮刮卡 isCanShowOnScene");

        if (!EvmeTorConfig.isSceneAllowed(getPopupType(), "1,2", sceneId)) {
            AssistantLog.log("刮刮卡不支持该弹出时机：  " + sceneId);
            return false;
        }


        if (!EvmeTorConfig.isCardEnabled()) {
            AssistantLog.log("刮刮卡开关 不满足");
            return false;
        }

        if (!EvmeTorConfig.isNewUserAllowed(EvmeTorConfig.getCardNewUserDays())) {
            AssistantLog.log("刮刮卡新用户 不满足");
            return false;
        }

        long showTime = AssistantPrefs.getInstance().getCardShowTime();
        AssistantLog.log(showTime + "" + " duration " + (showTime != 0 ? System.currentTimeMillis() - showTime : 0));
        if (showTime != 0 && !DateUtil.isToday(showTime)) {
            AssistantLog.log(" 刮刮卡不是今天 重置");
            AssistantPrefs.getInstance().setCardShowTime(0L);
            AssistantPrefs.getInstance().setCardShowCount(0);
        }


        // 间隔时间
        if (showTime != 0 && System.currentTimeMillis() - showTime < EvmeTorConfig.getCardIntervalMinutes() * 60 * 1000) {
            AssistantLog.log("刮刮卡间隔时间 不满足");
            return false;
        }

        // 整天次数
        int count = AssistantPrefs.getInstance().getCardShowCount();
        AssistantLog.log(count + "");
        if (count >= EvmeTorConfig.getCardDailyLimit()) {
            AssistantLog.log("刮刮卡单日展示次数 不满足");
            return false;
        }

        return true;
    }
}
