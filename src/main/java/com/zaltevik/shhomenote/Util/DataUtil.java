package com.zaltevik.shhomenote.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;

/**
 * Settings kept in SharedPreferences, plus what the next pinned widget will show.
 */
public class DataUtil {
    private static final String FIRST_DATA = "fisrtData";
    private static final String SHOW_ACTION = "showAction_";

    /**
     * Set just before a widget pin request; AppWidget2x2 stores them with the new widget.
     */
    public static String widgetType = "";
    public static String widgetTypeID = "";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("shhomenote", Context.MODE_PRIVATE);
    }

    /**
     * True until setFisrtData(false) is called.
     */
    public static boolean getFisrtData(Context context) {
        return getSP(context).getBoolean(FIRST_DATA, true);
    }

    public static void setFisrtData(Context context, boolean value) {
        getSP(context).edit().putBoolean(FIRST_DATA, value).apply();
    }

    public static void setShowAction(Context context, FloatActionEnum floatActionEnum, ActionEnum actionEnum) {
        getSP(context).edit().putString(SHOW_ACTION + floatActionEnum.name(), actionEnum.name()).apply();
    }

    /**
     * The action bound to the gesture, or null when none is bound.
     */
    public static ActionEnum getShowAction(Context context, FloatActionEnum floatActionEnum) {
        String name = getSP(context).getString(SHOW_ACTION + floatActionEnum.name(), null);
        return name == null ? null : ActionEnum.valueOf(name);
    }
}
