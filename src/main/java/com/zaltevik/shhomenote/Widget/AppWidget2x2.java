package com.zaltevik.shhomenote.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.ToDoDetailBean;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.EditDialogUtil;
import com.zaltevik.shhomenote.Util.TimeUtils;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget2x2 extends AppWidgetProvider {
    private static final String TAG = "AppWidget2x2";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The widget's buttons: the action names the picture that was tapped, so "check" (the
        // ticked one) unticks and "uncheck" ticks, for the to-do or its sub-item at detailPosition.
        if (!(context.getPackageName() + "myAction").equals(intent.getAction())) {
            return;
        }
        TodoBean todoBean = TodoBeanSqlUtil.getInstance().searchByID(intent.getStringExtra("todoID"));
        if (todoBean == null) {
            return;
        }
        String todoAction = intent.getStringExtra("todoAction");
        if (AppWidgetUtils.TodoActionEnum.add.toString().equals(todoAction)) {
            // Typing needs a screen: MainActivity opens and asks through addTodoDetail.
            Intent addIntent = new Intent(context, MainActivity.class);
            addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            addIntent.putExtra("todoID", todoBean.getTodoID());
            context.startActivity(addIntent);
            return;
        }
        // Only uncheck sets the flag to true; any other action, or a missing one, sets it to
        // false.
        boolean hasDone = AppWidgetUtils.TodoActionEnum.uncheck.toString().equals(todoAction);
        if ("todoDetail".equals(intent.getStringExtra("myAction"))) {
            // detailPosition defaults to 0 when the extra is missing, and it must fall within the
            // action list.
            todoBean.getActionList().get(intent.getIntExtra("detailPosition", 0)).setHasDone(hasDone);
        } else {
            todoBean.setHasDone(hasDone);
        }
        // The whole to-do is saved, sub-items included, before the widgets are redrawn.
        TodoBeanSqlUtil.getInstance().add(todoBean);
        MyApp.getInstance().updateWidgetList();
    }

    /**
     * Asks for a new sub-item of the to-do that the widget's "+" named, saves it and redraws the
     * widgets.
     */
    public static void addTodoDetail(Context context, String todoID) {
        // The dialog starts empty. The callback reloads the to-do by id, so the entry is appended
        // to the stored copy, and nothing happens if the to-do no longer exists.
        EditDialogUtil.getInstance().editTodo(context, "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String value) {
                TodoBean todoBean = TodoBeanSqlUtil.getInstance().searchByID(todoID);
                if (todoBean != null) {
                    todoBean.getActionList().add(new ToDoDetailBean(value, TimeUtils.getCurrentTime(), "", false));
                    TodoBeanSqlUtil.getInstance().add(todoBean);
                    MyApp.getInstance().updateWidgetList();
                    ToastUtil.success("添加成功！");
                }
            }
        });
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

        // Ids that already have a record are skipped here; only new ones are stored and drawn.
        for (int appWidgetId : appWidgetIds) {
            MyWidgetBean appWidgetBean = MyWidgetBeanSqlUtil.getInstance().searchByID(appWidgetId);
            if (appWidgetBean == null) {
                // A new widget takes its type and target id from DataUtil, so updateByappWidgetId
                // can draw it immediately.
                MyWidgetBeanSqlUtil.getInstance().add(new MyWidgetBean(null, appWidgetId, "", DataUtil.widgetType, DataUtil.widgetTypeID, "", TimeUtils.getCurrentTime()));
                AppWidgetUtils.getInstance().updateByappWidgetId(MyApp.getContext(), appWidgetId);
            }
        }
    }
}
