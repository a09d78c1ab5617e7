/*
 * Gives the rest of the app a Context through a static reference to the running Application, and
 * keeps a list of live activities fed by lifecycle callbacks. exit() uses that list to finish
 * every screen before ending the process. updateWidgetList reads every row of the widget table and
 * asks AppWidgetUtils to redraw each one by its widget id. getContext and getInstance return null
 * until onCreate has run.
 */
package com.zaltevik.shhomenote.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Widget.AppWidgetUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    private static MyApp mMyApp;
    /**
     * Activities created and not yet destroyed, so exit() can close them.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because DBHelper.open builds its helper on getContext(), so no database
        // access works before this line.
        mMyApp = this;
        YYSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added in creation order and stay in the list until their destroy
                // callback runs.
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            // Only creation and destruction matter for the list; the other steps are not tracked.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every open activity, then ends the process.
     */
    public void exit() {
        // Loops over a copy, so a removal by onActivityDestroyed cannot change the list while it
        // is being walked.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        // Runs right after the finish calls are made, so nothing after exit() runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Redraws every stored widget.
     */
    public void updateWidgetList() {
        for (MyWidgetBean bean : MyWidgetBeanSqlUtil.getInstance().searchAll()) {
            // The widget rows are read from the database once, then each is redrawn in _id order;
            // with no rows, nothing happens.
            AppWidgetUtils.getInstance().updateByappWidgetId(getContext(), bean.getWidgetID());
        }
    }
}
