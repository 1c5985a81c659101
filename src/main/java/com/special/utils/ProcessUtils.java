/*
 * Finds the current process name and checks whether a named process is running.
 * getCurrentProcessName tries three sources in turn and returns the first that gives a name. First
 * it reads the first line of /proc/self/cmdline. Next, on API 21 and up, it looks for the running
 * app process entry whose pid matches this one. Last, it falls back to the application's default
 * process name.
 */
package com.special.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class ProcessUtils {

   public static String getCurrentProcessName(Context context) {
      String procName = "";
      if (context == null) {
         return procName;
      } else {
         File file = new File("/proc/self/cmdline");
         if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;

            try {
               reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
               // trim() strips every character up to a space, which includes the NUL bytes in
               // cmdline. An empty line or a read error falls through to the next source.
               String line = reader.readLine();
               if (!TextUtils.isEmpty(line)) {
                  return line.trim();
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               if (reader != null) {
                  try {
                     reader.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            if (am != null) {
               List procList = am.getRunningAppProcesses();
               if (procList != null) {
                  Iterator iterator = procList.iterator();

                  while(iterator.hasNext()) {
                     ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo)iterator.next();
                     if (pi.pid == Process.myPid()) {
                        return pi.processName.trim();
                     }
                  }
               }
            }
         }

         // This last source reads the name from the application info, not from the running
         // process.
         procName = context.getApplicationInfo().processName;
         return procName;
      }
   }


   public static boolean isProcessRunning(Context context, String processName) {
      List procList = null;

      try {
         // Any exception, such as one from a null context, leaves the list null and the result
         // false.
         ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
         procList = activityManager.getRunningAppProcesses();
      } catch (Exception e) {
      }

      if (procList == null) {
         return false;
      } else {
         Iterator iterator = procList.iterator();

         ActivityManager.RunningAppProcessInfo pi;
         // Walks the list until a name equals processName exactly; running out of entries returns
         // false.
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            pi = (ActivityManager.RunningAppProcessInfo)iterator.next();
         } while(!pi.processName.equals(processName));

         return true;
      }
   }
}
