/*
 * Reads device and SIM identifiers, looks for a su binary, checks running services and the ABI
 * list, and builds an encoded attach token. The device ID, MNC and token are kept in static
 * fields. Each is fetched again only while its cached value is empty. So once the token is built,
 * it stays tied to the device ID read at that time.
 */
package com.special.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DeviceUtils {

  private static String cachedToken;
  private static String cachedDeviceId;
  private static String cachedMnc;

  /**
   * Returns "" when context is null or the lookup throws; otherwise returns the value the system
   * settings table holds for "android_id".
   */
  public static String getAndroidId(Context context) {
    String androidId = "";
    try {
      if (context != null) {
        androidId = Settings.System.getString(context.getContentResolver(), "android_id");
      }
    } catch (Exception e) {
    }

    return androidId;
  }

  public static boolean isRooted() {
    return findSuBinary("su") != null;
  }

  /**
   * The search starts from the name itself only if it contains a slash, then checks three system
   * directories. A later match overwrites an earlier one, so /system/bin/ wins over /system/xbin/
   * and /system/sbin/.
   */
  private static String findSuBinary(String iBinaryName) {
    String[] paths = {"/system/sbin/", "/system/xbin/", "/system/bin/"};
    String strRet = iBinaryName.indexOf('/') != -1 ? iBinaryName : null;
    for (String path : paths) {
      try {
        String strPath = path + iBinaryName;
        File file = new File(strPath);
        if (file.exists()) {
          strRet = strPath;
        }
      } catch (Exception e) {
      }
    }

    return strRet;
  }

  /**
   * The SIM operator string is the MCC followed by the MNC, so "46001" yields "460". Anything
   * shorter than 3 characters yields "". Unlike getMnc, the result is not cached.
   */
  public static String getMcc(Context context) {
    if (context == null) {
      return "";
    }

    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String mObtainImsi = tm.getSimOperator();
    StringBuilder sb = new StringBuilder();
    if (mObtainImsi != null && mObtainImsi.length() >= 3) {
      sb.append(mObtainImsi, 0, 3);
    }

    return sb.toString();
  }

  /**
   * With a null context this returns the cache as it is, which is null before any successful read.
   * "46001" caches "01". An operator string under 5 characters leaves the cache empty, so the next
   * call tries again.
   */
  public static String getMnc(Context context) {
    if (context == null) {
      return cachedMnc;
    }

    if (TextUtils.isEmpty(cachedMnc)) {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String mObtainImsi = tm.getSimOperator();
      if (mObtainImsi != null && mObtainImsi.length() >= 5) {
        cachedMnc = mObtainImsi.substring(3);
      }
    }

    return cachedMnc;
  }

  /**
   * 获取 service 是否在运行
   */
  public static boolean isServiceRunning(Context context, String serviceName) {
    // Matches the service's full class name exactly. Any exception, including one from a null
    // context, leaves the result false.
    boolean isRunning = false;
    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager != null) {
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null && serviceList.size() > 0) {
          for (ActivityManager.RunningServiceInfo info : serviceList) {
            String compName = info.service.getClassName();
            if (compName.equals(serviceName)) {
              isRunning = true;
              break;
            }
          }
        }
      }
    } catch (Exception e) {
    }

    return isRunning;
  }

  public static String getEncodedAttachToken(Context context) throws
          UnsupportedEncodingException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

    // The token is the hex form of "attach=" plus the device ID, UTF-8 encoded and encrypted by
    // DesCipher.desEncrypt with the bytes of the fixed key string. An empty device ID still
    // produces a token, and that token is cached.
    if (TextUtils.isEmpty(cachedToken)) {
      String deviceId = getDeviceId2(context);
      String original = "attach=" + deviceId;

      byte[] encryptData = DesCipher.desEncrypt("7069636b733230313531313034".getBytes(),
              original.getBytes("UTF-8"));

      String token = Md5Util.toHex(encryptData);
      cachedToken = token;
    }
    return cachedToken;
  }

  /**
   * getDeviceId can throw, for example without the phone-state permission. The catch and finally
   * turn both a failure and a null into "", and an empty value is read again on the next call.
   */
  @SuppressLint("MissingPermission")
  public static String getDeviceId2(Context context) {
    if (context == null) {
      return "";
    }

    // 来自本地缓存
    if (TextUtils.isEmpty(cachedDeviceId)) {
      try {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        cachedDeviceId = tm.getDeviceId();
      } catch (Exception e) {
        cachedDeviceId = "";
      } finally {
        if (TextUtils.isEmpty(cachedDeviceId)) {
          cachedDeviceId = "";
        }
      }
    }

    return cachedDeviceId;
  }

  public static boolean isX86() {
    // Checks the string form of the whole ABI list, so an "x86_64" entry also counts.
    String info = Arrays.toString(Build.SUPPORTED_ABIS);
    if (!info.contains("x86")) {
      return false;
    } else {
      return true;
    }
  }

}
