/*
 * Supplies the rows of a home-screen list widget that shows the sub-items of one to-do. The
 * constructor reads the widget id from the intent, finds the widget record, takes its type ID as
 * the to-do ID and loads that to-do's sub-items. onDataSetChanged reloads the to-do from the
 * store. getViewAt builds one row per sub-item: a done item shows the checked icon and a
 * struck-through title, any other item shows the unchecked icon. Each icon gets a fill-in intent
 * carrying the to-do ID, the row position and a check or uncheck action.
 */
package com.zaltevik.shhomenote.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.ToDoDetailBean;
import com.zaltevik.shhomenote.R;

import java.util.List;

class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final static String TAG = "ListRemoteViewsFactory";
    /**
     * The sub-items of this widget's to-do; each factory instance has its own.
     */
    private List<ToDoDetailBean> mToDoDetailBeans;
    private Context mContext;
    private TodoBean mTodoBean;
    private final int mAppWidgetId;

    public ListRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        //获取WidgetId
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Log.i(TAG, "更新WidgetId，成功---------------= " + mAppWidgetId);

        MyWidgetBean myWidgetBean = MyWidgetBeanSqlUtil.getInstance().searchByID(mAppWidgetId);
        // If no widget record or to-do is found, the list stays empty.
        if (myWidgetBean != null) {

            // The widget record's type ID is looked up as a to-do ID.
            mTodoBean = TodoBeanSqlUtil.getInstance().searchByID(myWidgetBean.getWidgetTypeID());
            if (mTodoBean != null) {
                mToDoDetailBeans = mTodoBean.getActionList();
                Log.d(TAG, "mToDoDetailBeanssize():" + mToDoDetailBeans.size());
                // This reloads the same to-do by its ID, so the list read just above is replaced
                // by a fresh one.
                onDataSetChanged();
            }
        }else{
            Log.i(TAG, "更新WidgetId，成功---------------= xxxxxx");
        }
    }


    @Override

    public void onCreate() {
        Log.e(TAG, "onCreate");
    }

    /**
     * Reads the to-do again, so the rows show the states stored since the list was built.
     */
    @Override
    public void onDataSetChanged() {
        if (mTodoBean != null) {
            // If the to-do is gone, both fields become null. getCount then returns 0, and later
            // calls skip the reload because mTodoBean stays null.
            mTodoBean = TodoBeanSqlUtil.getInstance().searchByID(mTodoBean.getTodoID());
            mToDoDetailBeans = mTodoBean == null ? null : mTodoBean.getActionList();
        }
    }

    @Override
    public void onDestroy() {
        if (mToDoDetailBeans != null) {
            // This empties the list object in place rather than dropping the reference.
            mToDoDetailBeans.clear();
        }
    }

    @Override
    public int getCount() {
        if (mToDoDetailBeans == null) {
            return 0;
        }
        return mToDoDetailBeans.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_todo_detail);
        // position must lie in 0..getCount()-1. A null list here would throw, but getCount reports
        // 0 rows in that case.
        ToDoDetailBean toDoDetailBean = mToDoDetailBeans.get(position);
        views.setTextViewText(R.id.id_text, toDoDetailBean.getName());//text
        views.setTextViewText(R.id.id_time, toDoDetailBean.getTime());//time
        // Both icons get an intent, but only the visible one can be tapped, so the row's done
        // state decides which action is sent.
        views.setOnClickFillInIntent(R.id.img_checked, getTodoPent(position, AppWidgetUtils.TodoActionEnum.check));//设置监听事件
        views.setOnClickFillInIntent(R.id.img_uncheck, getTodoPent(position, AppWidgetUtils.TodoActionEnum.uncheck));//设置监听事件

        if (toDoDetailBean.isHasDone()) {
            views.setViewVisibility(R.id.img_checked, View.VISIBLE);
            views.setViewVisibility(R.id.img_uncheck, View.GONE);
            String tempString = toDoDetailBean.getName();
            SpannableString spannableString = new SpannableString(tempString);
            StrikethroughSpan span = new StrikethroughSpan();
            // The span covers the whole name, from index 0 to its length, with no flags.
            spannableString.setSpan(span, 0, tempString.length(), 0);

            views.setTextViewText(R.id.id_title, spannableString);//title
        } else {
            views.setViewVisibility(R.id.img_checked, View.GONE);
            views.setViewVisibility(R.id.img_uncheck, View.VISIBLE);
            views.setTextViewText(R.id.id_title, toDoDetailBean.getName());//title
        }

        return views;
    }


    private Intent getTodoPent(int position, AppWidgetUtils.TodoActionEnum todoActionEnum) {
        // The action is the package name with "myAction" appended and no separator, e.g. "a.b"
        // gives "a.bmyAction".
        Intent intent = new Intent(MyApp.getContext().getPackageName() + "myAction");
        intent.putExtra("myAction", "todoDetail");
        intent.putExtra("todoID", mTodoBean.getTodoID());
        intent.putExtra("detailPosition", position);
        intent.putExtra("todoAction", todoActionEnum.toString());

        return intent;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row is inflated from the single widget_todo_detail layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so ids shift when sub-items are added or removed.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
