/*
 * Base for permission guides, where tryShow stores the activity and asks the subclass's canShow,
 * and show stores it again and calls onShow. showGuideDialog inflates the guide layout, fills the
 * title, HTML message and top image, wires the close and confirm views to an ActionListener, and
 * shows a dialog that back presses and outside touches cannot cancel. The app name in the dialog
 * comes from the provider registered at the /app/cfg route.
 */
package com.special.gamebase.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.app.IAppCfgProvider;
import com.special.gamebase.R;
import com.special.widgets.dialog.AlertDialog;

/**
 * 权限引导抽象类.<br>
 */

public abstract class PermissionGuideDialog implements PermissionGuide {
    /**
     * Set by tryShow and show; subclass methods and showGuideDialog read it, so one of those calls
     * must come first.
     */
    Activity activity;
    /**
     * Holds the last dialog built by showGuideDialog; show returns early while it is showing.
     */
    protected AlertDialog dialog;

    @Override
    public boolean tryShow(Activity activity) {
        if(activity == null) {
            return false;
        }
        this.activity = activity;
        return canShow();
    }

    @Override
    public void show(Activity activity) {
        // A null or finishing activity makes show a no-op and leaves the stored activity
        // unchanged.
        if(activity == null || activity.isFinishing()) {
            return ;
        }
        //如果当前弹窗已经在显示，则不处理
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        this.activity = activity;
        onShow();
    }

    protected abstract boolean canShow();
    protected abstract void onShow();

    @SuppressLint("InlinedApi")
    protected void showGuideDialog(String title,String content, int topRes, final ActionListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.home_permission_guide_dialog, null);
        FrameLayout top_bg = view.findViewById(R.id.top_bg);
        top_bg.setBackgroundResource(topRes);

        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setText(title);

        TextView tv_content = view.findViewById(R.id.message);
        // API 24 and later use the flagged fromHtml overload; older versions use the
        // single-argument one.
        if(Build.VERSION.SDK_INT >= 24 ) {
            CharSequence cs = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
            tv_content.setText(cs);
        }else{
            tv_content.setText(Html.fromHtml(content));
        }

        ImageView iv_close = view.findViewById(R.id.close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClose();
                }

            }
        });
        View button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
        AlertDialog.DialogBuilder builder = new AlertDialog.DialogBuilder(activity);
        builder.setView(view, 0, 0, 0, 0);
        // With cancel and outside touch both off, the dialog closes only when the listener
        // dismisses it.
        builder.setCancelable(false);
        builder.setTransparentBackground(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is built even for a finishing activity but only shown otherwise.
        if(!activity.isFinishing()) {
            dialog.show();
        }
        // The app name is set after show, on the view already inside the dialog.
        TextView appName =  view.findViewById(R.id.tv_permission_guide_title);
        appName.setText(getAppName());

    }

    private String getAppName() {
        // A null navigation result gives an empty app name.
        IAppCfgProvider appCfgProvider = (IAppCfgProvider) ARouter.getInstance().build("/app/cfg").navigation();
        if (appCfgProvider!=null){
            return appCfgProvider.getAppRealName(activity);
        } else {
            return "";
        }
    }

    public interface ActionListener {
        void onConfirm();
        void onClose();
    }


}
