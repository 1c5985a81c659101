/*
 * Decides whether the home-screen permission prompt may appear and, when it does, asks the system
 * for whichever phone-state, storage and location permissions are still missing. canShow, reached
 * through tryShow in PermissionGuideDialog, reads a cloud switch and a cloud show limit and
 * compares the limit with the count kept in PrefsStore. onShow, reached through show, runs
 * requestPermissionsIfNeeded, which raises that count and reports a show each time it requests.
 * The static onRequestPermissionsResult takes the system's answer, clears the pending flag in
 * PrefsStore and reports each granted permission, starting scheduled services when phone state is
 * granted.
 */
package com.special.gamebase.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.kinfoc.DeviceInfo;
import com.special.gamebase.R;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.stats.HomePopStats;
import com.special.kinfoc.InfocReporter;
import com.special.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页进来，系统权限申请弹窗，不改版美化.
 */
public class HomePopGuide extends PermissionGuideDialog {

    @Override
    public boolean canShow() {
        // Both cloud values come from the same section, with true for the switch and 2 for the
        // limit passed as their defaults.
        boolean homePopSwitch = CloudConfig.getBooleanValue(9, "cmcooler_homepop_first", "homepop_first_switch", true);
        DebugLog.logInfo("phone_storage_dialog", "homePopSwitch " + homePopSwitch);
        if (!homePopSwitch ){
            //清空显示次数
            DebugLog.logInfo("phone_storage_dialog", "homePopSwitch false clear times before " + PrefsStore.getInstance().getHomePopShowTimes());
            // Turning the switch off resets the stored count to 0, so once it is turned back on
            // the prompt again gets the full number of shows.
            PrefsStore.getInstance().setHomePopShowTimes(0);
            DebugLog.logInfo("phone_storage_dialog", "homePopSwitch false clear times after " + PrefsStore.getInstance().getHomePopShowTimes());
            return false;
        }
        int maxShowTimes = CloudConfig.getIntValue(9, "cmcooler_homepop_first", "homepop_first_maxtime", 2);
        // A stored count at or above the limit hides the prompt; with the default limit 2, counts
        // 0 and 1 pass and count 2 stops it.
        DebugLog.logInfo("phone_storage_dialog", " maxShowTimes " + maxShowTimes +" times " + PrefsStore.getInstance().getHomePopShowTimes() +" maxShowTimes " +maxShowTimes);

        //是否达到最大显示次数，超过最大显示次数，不显示
        if(PrefsStore.getInstance().getHomePopShowTimes() >= maxShowTimes) {
            DebugLog.logInfo("phone_storage_dialog", " times is max");
            return false;
        }
        //检查权限，是否缺失，缺失才出现
        ArrayList<String> permissions = collectMissingPermissions();
        //权限缺失才触发权限弹窗
        if(permissions.size() > 0) {
            // Only a non-empty missing list lets the prompt show, so with every checked permission
            // granted canShow is false even below the limit.
            return true;
        }else{
            return false;
        }
    }
    @Override
    public void onShow() {
        //弹权限框
        requestPermissionsIfNeeded();
    }

    //请求权限,如果需要的话
    private boolean requestPermissionsIfNeeded() {
        // The missing list is computed again at show time, so it reflects grants made after
        // canShow ran.
        ArrayList<String> permissions = collectMissingPermissions();
        //如果permissions的个数大于0，则需要请求权限
        if (permissions.size() > 0) {
            // isRequestSupported returns false, so this branch sends the system request directly,
            // without a guide dialog.
            if (!isRequestSupported()) {
                final List<String> finalPermissions = permissions;
                String[] array = new String[finalPermissions.size()];
                array = finalPermissions.toArray(array);
                // Both branches use request code 19 with the permissions in the order
                // collectMissingPermissions added them.
                ActivityCompat.requestPermissions(activity, array, 19);
                // The count rises when the request is made, not when the user answers, so a denied
                // request still uses up one of the allowed shows.
                PrefsStore.getInstance().incrementHomePopShowTimes();
                HomePopStats.reportShow(PrefsStore.getInstance().getHomePopShowTimes());
                // Marks a request as pending; onRequestPermissionsResult sets the flag back to
                // false.
                PrefsStore.getInstance().setPermissionGuideShown(true);
                return true;
            } else {
                // In this path a guide dialog shows an HTML message built from the missing list;
                // its confirm button makes the same system request and its close button only
                // dismisses.
                showGuideDialog(activity.getString(R.string.dialog_home_permission_guide_clean_title)
                        , buildMessage(permissions),
                        R.drawable.home_pop_first_top_bg,
                        new ActionListener() {
                            @Override
                            public void onConfirm() {
                                // Click type 1 reports confirm and type 2 reports close.
                                HomePopStats.reportClick((byte) 1);
                                //触发系统权限
                                // 包含所有要动态申请的权限
                                String[] array = new String[permissions.size()];
                                // The list captured here is the one computed before the dialog
                                // opened, not a fresh check at click time.
                                ActivityCompat.requestPermissions(activity, permissions.toArray(array), 19);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onClose() {
                                HomePopStats.reportClick((byte) 2);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                // This path counts and reports a show like the direct one but leaves the pending
                // flag in PrefsStore unchanged.
                PrefsStore.getInstance().incrementHomePopShowTimes();
                HomePopStats.reportShow(PrefsStore.getInstance().getHomePopShowTimes());
                return true;
            }
        } else {
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    private ArrayList<String> collectMissingPermissions() {
        // Each permission is added only when ActivityCompat reports it not granted, in a fixed
        // order: phone state, write storage, read storage, fine location, coarse location;
        // activity must already be set by tryShow or show.
        ArrayList<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // READ_EXTERNAL_STORAGE is only checked from API level 16, where the constant was added;
        // the InlinedApi suppression covers that use.
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        return permissions;
    }

    private String buildMessage(List<String> permission_ids) {
        // Null or empty input gives an empty message.
        if(permission_ids == null || permission_ids.size() == 0) {
            return "";
        }

        List<String> permission_titles = new ArrayList<>();
        // 把权限转换成弹窗描述标题，去重后的就不往后面添加了
        for (int i = 0; i < permission_ids.size(); i++) {
            String permission = permission_ids.get(i);

            // Coarse location has no case here, so it adds no title; only fine location
            // contributes a location title.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    permission_titles.add(activity.getString(R.string.dialog_home_permission_guide_phone_state));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    String storage_permission_title = activity.getString(R.string.dialog_home_permission_guide_external_storage);
                    // Write and read storage share one title, so with both missing the storage
                    // title still appears once.
                    if ( !permission_titles.contains(storage_permission_title)) {
                        // 去重，否则会出现外部权限多次出现
                        permission_titles.add(storage_permission_title);
                    }
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permission_titles.add(activity.getString(R.string.dialog_home_permission_guide_find_location));
                    break;
                default:
                    break;
            }
        }






        // 获取模板
        String message_template = activity.getString(R.string.dialog_home_permission_guide_content_tip_html);

        String message = "";
        String tip_permission_desc = "";
        // At most three titles remain (phone, storage, fine location), each wrapped in the HTML
        // template and then joined: one alone, two with the "and" string, three with "and1"
        // between the first two and "and" before the last. For example, missing phone state and
        // both storage permissions give titles [phone, storage], joined as template(phone) + and +
        // template(storage), then placed into the clean-permission content string.
        if (permission_titles.size() == 1) {
            tip_permission_desc = String.format(message_template, permission_titles.get(0));

            message = formatString(R.string.dialog_home_permission_guide_clean_permission_content, tip_permission_desc);
        } else if (permission_titles.size() == 2) {
            tip_permission_desc = String.format(message_template, permission_titles.get(0)) + activity.getString(R.string.dialog_home_permission_guide_and) + String.format(message_template, permission_titles.get(1));

            message = formatString(R.string.dialog_home_permission_guide_clean_permission_content, tip_permission_desc);
        } else {
            // 三个权限按三个的文案来拼显示
            tip_permission_desc = String.format(message_template, permission_titles.get(0)) + activity.getString(R.string.dialog_home_permission_guide_and1) + String.format(message_template, permission_titles.get(1)) + activity.getString(R.string.dialog_home_permission_guide_and) + String.format(message_template, permission_titles.get(2));
            message = formatString(R.string.dialog_home_permission_guide_clean_permission_content, tip_permission_desc);
        }

        return message;
    }

    /**
     * Fills the single format argument of the resource resId with the given text; the parameter
     * named format is the value inserted, not the pattern.
     */
    private String formatString(int resId, String format) {
        String template = activity.getString(resId);
        return String.format(template, format);
    }

    @SuppressLint("InlinedApi")
    public static void onRequestPermissionsResult(Activity activity,@NonNull String[] permissions, @NonNull int[] grantResults ) {
        // The pending flag is cleared first, whatever the user chose.
        PrefsStore.getInstance().setPermissionGuideShown(false);
        for(int i=0;i<permissions.length;i++) {
            // A result of 0 equals PackageManager.PERMISSION_GRANTED, so denied entries are
            // skipped; grantResults must be at least as long as permissions.
            if(grantResults[i] == 0) {
                getAppName();
                String name = permissions[i];
                switch (name) {
                    case Manifest.permission.READ_PHONE_STATE:
                        // The device serial is reported only when it is non-empty.
                        String serial = DeviceInfo.getSerialNumber(BaseApplication.getContext());
                        if(!TextUtils.isEmpty(serial)) {
                            InfocReporter.reportSerial(BaseApplication.getContext(), serial);

                        }
                        // Granting phone state also starts four scheduled tasks in
                        // PermanentService before authority code 1 is reported.
                        PermanentService.startScheduled107();
                        PermanentService.startScheduled104();
                        PermanentService.startScheduled106();
                        PermanentService.startScheduled105();
                        HomePopStats.reportAuthority(1);
                        break;
                    // Authority codes are 3 for write storage, 2 for read storage and 4 for fine
                    // location; coarse location reports nothing.
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        HomePopStats.reportAuthority(3);
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        HomePopStats.reportAuthority(2);
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        HomePopStats.reportAuthority(4);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void getAppName() {
    }

    // 当前总是直接申请系统权限，不展示引导弹窗
    private static boolean isRequestSupported() {
        return false;
    }
}
