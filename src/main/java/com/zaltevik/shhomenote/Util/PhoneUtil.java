/*
 * Reads the device maker, brand and model from android.os.Build; only the maker is lower-cased,
 * and the root locale keeps that case mapping the same on every device language.
 */
package com.zaltevik.shhomenote.Util;

import android.os.Build;

import java.util.Locale;

public class PhoneUtil {

    /**
     * The maker in lower case, e.g. "vivo".
     */
    public static String getPhoneCompany() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
