/*
 * Router-registered IPopupToolService that hands each call to the popup feature classes. Showing
 * schedules the cloud timer, dismissing saves the click time, data bundles go to
 * FeatureDataHandler and styled popups open FeatureCardAnswerActivity. setPopupSize is the only
 * method with its own logic: it turns a notification type into a report content type and sends one
 * report.
 */
package com.special.popup;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.interfaces.IPopupToolService;
import com.special.popup.feature.FeatureDataHandler;
import com.special.popup.feature.FeaturesNotifyService;
import com.special.popup.feature.NotifyCardHelper;
import com.special.popup.feature.a.NotificationReport;

import app.evmetor.FeatureCardAnswerActivity;

@Route(path = "/popup/IPopupToolService")
public class PopupToolServiceImpl implements IPopupToolService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void showPopup() {
        FeaturesNotifyService.scheduleCloudTimer();
    }

    @Override
    public void setPopupEnabled(boolean enabled) {
        // Stores the flag under the "not removed" key exactly as passed.
        FeaturesPreferences.getInstance().setFeaturesNotRemoved(enabled);
    }

    @Override
    public void dismissPopup() {
        NotifyCardHelper.saveClickTime();
    }

    @Override
    public void setPopupSize(int type, int size) {
        // 将通知类型映射为上报用的内容类型，未知类型记为 1
        int contentType = 1;
        // Types 4101 to 4105 map to 2 to 6, 4112 maps to 7, and 4117 to 4121 map to 8 to 12; for
        // example, 4118 gives 9, while 4110 matches no case and stays 1.
        switch (type){
            case 4101:
                contentType = 2;
                break;
            case 4102:
                contentType = 3;
                break;
            case 4103:
                contentType = 4;
                break;
            case 4104:
                contentType = 5;
                break;
            case 4105:
                contentType = 6;
                break;
            case 4112:
                contentType = 7;
                break;
            case 4117:
                contentType = 8;
                break;
            case 4118:
                contentType = 9;
                break;
            case 4119:
                contentType = 10;
                break;
            case 4120:
                contentType = 11;
                break;
            case 4121:
                contentType = 12;
                break;
        }
        NotificationReport report = new NotificationReport();
        // The action is fixed at 2 on every call. The size argument is sent as the display type
        // after a cast to byte, so only values from -128 to 127 arrive unchanged.
        report.setAction((byte) 2);
        report.setContentType((byte) contentType);
        report.setDisplayType((byte) size);
        report.send();
    }

    @Override
    public void handlePopupData(Bundle extra) {
        FeatureDataHandler.handle(extra);
    }

    @Override
    public void showPopupWithStyle(Context context, int type) {
        FeatureCardAnswerActivity.startActivity(context, type);
    }
}
