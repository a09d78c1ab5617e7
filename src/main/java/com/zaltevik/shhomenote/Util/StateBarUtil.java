package com.zaltevik.shhomenote.Util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class StateBarUtil {

    /**
     * Adds the status bar height to the view's top padding, so its content starts below the bar.
     */
    public static void setPadding(Activity activity, View view) {
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
