/*
 * ARouter IProvider contract for a popup. It reads data from a Bundle and takes a width and
 * height, an enabled flag, and a style together with a Context. It can show or dismiss the popup.
 */
package com.special.connector.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPopupToolService extends IProvider {

    void handlePopupData(Bundle extras);
    
    void setPopupSize(int width, int height);

    void showPopup();
    
    void dismissPopup();
    
    void showPopupWithStyle(Context context, int style);
    
    void setPopupEnabled(boolean hasPermission);
}
