/*
 * Decides whether the static popup may show on a scene and, if so, shows it. canShow runs its
 * checks in order and returns false at the first failure: scene list "2" for popup type 1, the
 * static switch, new-user days, a reset of stale data, the interval since the last show, then the
 * daily limit. checkShowCondition then asks the routed IPopupToolService for style 1 and notifies
 * the callback. The last show time and count come from AssistantPrefs, and canShow never advances
 * them.
 */
package app.evmetor;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.assistant.AbstractSceneShowTask;
import com.special.connector.interfaces.IPopupToolService;
import com.special.utils.DateUtil;

/**
 * 静态弹窗 的出现条件和判断次数及间隔
 */
public class StaticPopupAssistant extends AbstractSceneShowTask {

    @Override
    public boolean checkShowCondition(Context context, int sceneId) {
        if (!canShow(sceneId)) return false;
        IPopupToolService service = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
        if (service != null)
            service.showPopupWithStyle(context, 1);
        if (callback != null)
            callback.onSceneTask(this);

        return true;
    }

    public int getPopupType() {
        return 1;
    }

    private boolean canShow(int sceneId) {
        AssistantLog.log("静态弹窗 isCanShowOnScene");

        if (!EvmeTorConfig.isSceneAllowed(getPopupType(), "2", sceneId)) {
            AssistantLog.log("静态弹窗不支持该弹出时机：  " + sceneId);
            return false;
        }


        if (!EvmeTorConfig.isStaticEnabled()) {
            AssistantLog.log("静态弹窗开关 不满足");
            return false;
        }

        if (!EvmeTorConfig.isNewUserAllowed(EvmeTorConfig.getStaticNewUserDays())) {
            AssistantLog.log("静态弹窗新用户 不满足");
            return false;
        }

        long showTime = AssistantPrefs.getInstance().getStaticShowTime();
        AssistantLog.log(showTime + "" + " duration:" + (showTime != 0 ? System.currentTimeMillis() - showTime : 0));
        // A stored time that is not from today clears both the time and the count to 0, so
        // yesterday's shows don't count toward today's limit.
        if (showTime != 0 && !DateUtil.isToday(showTime)) {
            AssistantLog.log(" 静态弹窗不是今天 重置");
            AssistantPrefs.getInstance().setStaticShowTime(0L);
            AssistantPrefs.getInstance().setStaticShowCount(0);
        }


        // 间隔时间
        if (showTime != 0 && System.currentTimeMillis() - showTime < EvmeTorConfig.getStaticIntervalMinutes() * 60 * 1000) {
            AssistantLog.log("静态弹窗间隔时间 不满足");
            return false;
        }

        // 整天次数
        int count = AssistantPrefs.getInstance().getStaticShowCount();
        AssistantLog.log(count + "");
        // With a limit of 3, counts 0 to 2 pass and 3 fails; a limit of 0 blocks every show.
        if (count >= EvmeTorConfig.getStaticDailyLimit()) {
            AssistantLog.log("静态弹窗单日展示次数 不满足");
            return false;
        }


        return true;
    }

}
