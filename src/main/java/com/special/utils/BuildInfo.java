/*
 * Exposes the device brand and model from android.os.Build and turns a Flyme version string into
 * one integer.
 */
package com.special.utils;

import android.os.Build;
import android.text.TextUtils;

public class BuildInfo {
   private static final String lowerBrand = Build.BRAND.toLowerCase();


   public static String getModel() {
      return Build.MODEL;
   }


   /**
    * Returns 0 unless info contains lowercase "flyme". Digit runs count from right to left, each
    * weighted ten times the one after it: "flyme 6.1.2" splits into "", "6", "1", "2" and gives 2
    * + 10 + 600 = 612.
    */
   public static int parseFlymeVersion(String info) {
      int value = 0;
      if (!TextUtils.isEmpty(info) && info.contains("flyme")) {
         int mult = 1;
         String[] parts = info.split("\\D+");

         // parts[0] is the text before the first digit, so it is skipped
         for(int i = parts.length - 1; i > 0; --i) {
            try {
               int nVal = Integer.parseInt(parts[i]);
               value += mult * nVal;
               mult *= 10;
            } catch (Exception e) {
               value = 0;
            }
         }
      }

      return value;
   }

   public static String getBrand() {
      return Build.BRAND;
   }
}
