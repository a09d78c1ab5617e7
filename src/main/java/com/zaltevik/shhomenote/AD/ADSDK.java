package com.zaltevik.shhomenote.AD;

import android.content.Context;

/**
 * Stand-in for the maker's ad network: the ad part is not rebuilt. showADWith24HourCheck shows no
 * ad and lets the action go on (the listener gets true). The agreement and privacy pages ship as
 * assets, so HOST points there.
 */
public class ADSDK {
    public static boolean mIsGDT = false;
    public static String HOST = "file:///android_asset";
    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public void showADWith24HourCheck(Context context, OnADActionListener listener) {
        listener.onActionExecute(true);
    }

    public interface OnADActionListener {
        void onActionExecute(boolean ok);
    }
}
