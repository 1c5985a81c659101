/*
 * Reads display metrics, converts units, identifies the device from build properties, fetches a
 * phone identifier and reports app build settings. Model, manufacturer and brand are lowercased
 * once at class load; the vendor checks compare these or fresh Build fields against fixed markers.
 * The smart-bar probe caches its answer in two static fields after the first call, and the product
 * and channel checks compare a string resource and DeviceIdUtils.getChannel() against fixed
 * values.
 */
package com.special.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.cleanmaster.lite_cn.R;
import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;

import java.lang.reflect.Method;

public class DeviceUtil {

    private static final String sModel = Build.MODEL.toLowerCase();
    private static final String sSystemManufacturer = Build.MANUFACTURER
            .toLowerCase();
    private static final String sBrand = Build.BRAND.toLowerCase();


    public static float getDensity(Context context) {

        // Only this metric method tolerates a null context, returning 0; the others throw
        // NullPointerException.
        if (context == null) {
            return 0;
        }

        return context.getResources().getDisplayMetrics().density;

    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A non-positive density is treated as 1 so the division below cannot go to infinity or
        // flip sign.
        if (density <= 0)
            density = 1;
        // The 0.5 is added but the float is not truncated, so 1080 pixels at density 3 returns
        // 360.5.
        float w_screen = context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
        return w_screen;
    }

    public static float getScreenHeightDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0)
            density = 1;
        float h_screen = context.getResources().getDisplayMetrics().heightPixels / density + 0.5f;
        return h_screen;
    }

    public static boolean isMiui() {
        String buildsessionkey;
        // Build.DISPLAY is read inside a try so a missing field yields null instead of an error.
        try {
            buildsessionkey = Build.DISPLAY;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            buildsessionkey = null;
        }
        // Each marker is tried in turn and the first match returns true; the final board check
        // runs only when none of the earlier ones hit.
        if (buildsessionkey != null && buildsessionkey.toUpperCase().contains("MIUI")) {
            return true;
        }
        if (Build.MODEL != null && Build.MODEL.contains("MI-ONE")) {
            return true;
        }
        if (Build.DEVICE != null && Build.DEVICE.contains("mione")) {
            return true;
        }
        if (sSystemManufacturer != null && sSystemManufacturer.equalsIgnoreCase("Xiaomi")) {
            return true;
        }
        if (Build.PRODUCT != null && Build.PRODUCT.contains("mione")) {
            return true;
        }
        return !TextUtils.isEmpty(Build.BOARD) && Build.BOARD.equalsIgnoreCase("xiaomi");
    }

    public static boolean isOppo() {
        // These brand checks match substrings of the lowercased brand, so any brand merely
        // containing the marker also counts.
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    public static boolean isVivo() {
        return Build.BRAND.toLowerCase().contains("vivo");
    }

    public static boolean isMeizu() {
        return Build.BRAND.toLowerCase().contains("meizu");
    }


	public static boolean isHuawei() {
		// Unlike the brand checks above, manufacturer and brand must equal the marker exactly,
		// ignoring case; only the model is matched by substring.
		return ((DeviceUtil.sModel.contains("huawei"))
				|| (Build.MANUFACTURER.equalsIgnoreCase("huawei"))
				|| (Build.BRAND.equalsIgnoreCase("huawei")));
	}

    public static int dpToPx(
            final Context context,
            final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font scale, so the same sp can map to more
        // pixels than dp would.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * The screen diagonal in inches.
     */
    public static double getScreenSize(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // xdpi and ydpi are physical pixels per inch on each axis; 1080 by 1920 pixels at 400 dpi
        // gives 2.7 and 4.8 inches, a diagonal of about 5.51.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId3(final Context context) {
        // Three outcomes: null when context is null or the permission is missing on API 23 and
        // later, an empty string when the telephony call throws, otherwise whatever the platform
        // returns.
        if (context == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // 没有读取手机状态的权限时返回null
                return null;
            }
        }

        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 检测设备是否有SmartBar（结果只计算一次）
     */
    private static boolean smartBarChecked = false;
    /**
     * Only meaningful once smartBarChecked is true; every return path of checkSmartBar sets both
     * fields together.
     */
    private static boolean hasSmartBar = false;

    public static boolean checkSmartBar() {
        if (smartBarChecked) return hasSmartBar;
        // 1.魅族设备
        if (Build.MANUFACTURER.equals("Meizu") &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // Asks the platform through a static Build method looked up by reflection; when
                // that method exists its answer is final.
                Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
                hasSmartBar = ((Boolean) method.invoke(null)).booleanValue();
                smartBarChecked = true;
                return hasSmartBar;
            } catch (Exception e) {
                // With no such method, a parsed ROM version of at least 5130 means no bar;
                // otherwise a device name containing but not equal to "mx" means one is present.
                if (BuildInfo.parseFlymeVersion(RomInfo.getInstance().getVersion().toLowerCase()) >= 5130) {
                    smartBarChecked = true;
                    hasSmartBar = false;
                    return hasSmartBar;
                }
                if (!android.os.Build.DEVICE.equals("mx") && android.os.Build.DEVICE.contains("mx")) {
                    hasSmartBar = true;
                    smartBarChecked = true;
                    return hasSmartBar;
                } else {
                    hasSmartBar = false;
                    smartBarChecked = true;
                    return hasSmartBar;
                }
            }
        }
        // 2.其他设备
        hasSmartBar = false;
        smartBarChecked = true;
        return hasSmartBar;
    }


    /**
     * 是否为小米以及小米的子品牌（红米）
     */
    public static boolean isXiaomi() {
        // True when the model begins with "mi" and the fingerprint contains the vendor marker, or
        // when the fingerprint or brand starts with either marker.
        return (Build.MODEL.toLowerCase().startsWith("mi") &&
                Build.FINGERPRINT.toLowerCase().contains("xiaomi")) ||
                (Build.FINGERPRINT.toLowerCase().startsWith("xiaomi")) ||
                (Build.FINGERPRINT.toLowerCase().startsWith("redmi")) ||
                (Build.BRAND.toLowerCase().startsWith("redmi")) ||
                (Build.BRAND.toLowerCase().startsWith("xiaomi"));
    }

    /**
     * The product this build is (string resource common_app_product), e.g. "joyidiom".
     */
    private static String appProduct() {
        // Read on every call through BaseApplication.getContext(); the product and channel checks
        // below put the literal first, so a null product or channel gives false rather than an
        // exception.
        return BaseApplication.getContext().getString(R.string.common_app_product);
    }

    public static boolean isJoyIdiom() {
        return "joyidiom".equals(appProduct());
    }

    public static boolean isKingWifi() {
        return "kingwifi".equals(appProduct());
    }

    public static boolean isKingWifiVariant() {
        return "kingwifi2".equals(appProduct());
    }

    public static boolean isProduct100016() {
        return "100016".equals(appProduct());
    }

    public static boolean isProduct100021() {
        return "100021".equals(appProduct());
    }

    public static boolean isProduct100027() {
        return "100027".equals(appProduct());
    }

    public static boolean isProduct100030() {
        return "100030".equals(appProduct());
    }

    public static boolean isProduct100044() {
        return "100044".equals(appProduct());
    }

    public static boolean isChannel3959() {
        return "3959".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3961() {
        return "3961".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3962() {
        return "3962".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3966() {
        return "3966".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3967() {
        return "3967".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3968() {
        return "3968".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3969() {
        return "3969".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3970() {
        return "3970".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3973() {
        return "3973".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3985() {
        return "3985".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel3996() {
        return "3996".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel4004() {
        return "4004".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel4008() {
        return "4008".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel4011() {
        return "4011".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel4021() {
        return "4021".equals(DeviceIdUtils.getChannel());
    }

    public static boolean isChannel4034() {
        return "4034".equals(DeviceIdUtils.getChannel());
    }

    /**
     * Whether the device's activation check has been posted.
     */
    public static boolean isDeviceChecked() {
        // Delegates entirely to the stored preference flag in AppPrefs.
        return AppPrefs.getInstance().isCheckActivePostSuccess();
    }
}
