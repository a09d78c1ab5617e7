package com.zaltevik.shhomenote.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.TimeUtils;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget2x2 extends AppWidgetProvider {
    private static final String TAG = "AppWidget2x2";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        Log.d("AppWidget2x1", "AppWidgetProvider:onEnabled");

    }

    @Override
    public void onDisabled(Context context) {
        Log.d("AppWidget2x1", "AppWidgetProvider:onDisabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int counter = appWidgetIds.length;
        Log.d(TAG, "counter: " + counter);

        // Only ids with no stored record get one. Widgets that already have a record are not
        // redrawn here.
        for (int appWidgetId : appWidgetIds) {
            MyWidgetBean appWidgetBean = MyWidgetBeanSqlUtil.getInstance().searchByID(appWidgetId);
            if (appWidgetBean == null) {
                // The new record takes whatever DataUtil.widgetType and widgetTypeID hold at this
                // moment.
                MyWidgetBeanSqlUtil.getInstance().add(new MyWidgetBean(null, appWidgetId, "", DataUtil.widgetType, DataUtil.widgetTypeID, "", TimeUtils.getCurrentTime()));
                // Drawn only after the record is saved, because updateByappWidgetId returns early
                // when no record exists.
                AppWidgetUtils.getInstance().updateByappWidgetId(MyApp.getContext(), appWidgetId);
            }
        }
    }
}
