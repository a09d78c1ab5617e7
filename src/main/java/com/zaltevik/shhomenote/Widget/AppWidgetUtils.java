package com.zaltevik.shhomenote.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.AddNoteActivity;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Note.EditDataBean;
import com.zaltevik.shhomenote.R;

import java.util.List;

public class AppWidgetUtils {
    private static final AppWidgetUtils ourInstance = new AppWidgetUtils();
    private static final String TAG = "AppWidgetUtils";

    public static AppWidgetUtils getInstance() {
        return ourInstance;
    }

    private AppWidgetUtils() {
    }

    public void updateByappWidgetId(Context context, int appWidgetId) {
        MyWidgetBean appWidgetBean = MyWidgetBeanSqlUtil.getInstance().searchByID(appWidgetId);
        if (appWidgetBean == null) {
            return;
        }
        Log.d(TAG, "测试123=获取配置：" + new Gson().toJson(appWidgetBean));
        switch (appWidgetBean.getWidgetType()) {
            case "mark": {
                NoteBean noteBean = NoteBeanSqlUtil.getInstance().searchByID(appWidgetBean.getWidgetTypeID());
                // Below API 23 neither type is drawn, since getSystemService(Class) needs API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
                    AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

                    // A null provider info means the system no longer hosts this id, so the else
                    // branch removes the stale record.
                    if (appWidgetProviderInfo != null) {
                        Log.i(TAG, "更新WidgetId，成功= " + appWidgetId);
                        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_mark);
                        // Skipped when the note lookup failed, so no update is pushed.
                        if (noteBean != null) {
                            remoteView.setTextViewText(R.id.id_text, getText(noteBean.getMEditDataBeanList()));
                            // Tapping anywhere on the layout opens the note in AddNoteActivity.
                            remoteView.setOnClickPendingIntent(R.id.id_main_layout, getPent(context, appWidgetId, 1, noteBean));
                            remoteView.setTextViewText(R.id.id_time, noteBean.getTime());
                            // Colour types 0, 1 and 2 pick the yellow, red and blue pins; any
                            // other value falls back to green.
                            switch (noteBean.getColorType()) {
                                case 0:
                                    remoteView.setImageViewResource(R.id.id_img_bg, R.drawable.ding_yellow);
                                    break;
                                case 1:
                                    remoteView.setImageViewResource(R.id.id_img_bg, R.drawable.ding_red);
                                    break;
                                case 2:
                                    remoteView.setImageViewResource(R.id.id_img_bg, R.drawable.ding_blue);
                                    break;
                                default:
                                    remoteView.setImageViewResource(R.id.id_img_bg, R.drawable.ding_green);
                                    break;
                            }
                            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
                        }
                    } else {
                        Log.i(TAG, "更新WidgetId: 失败，不存在");
                        MyWidgetBeanSqlUtil.getInstance().delByID(appWidgetId);
                    }
                }
                break;
            }
            case "todo": {
                TodoBean todoBean = TodoBeanSqlUtil.getInstance().searchByID(appWidgetBean.getWidgetTypeID());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
                    AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                    if (appWidgetProviderInfo != null) {
                        // As for a note: if the to-do no longer exists, the widget keeps its
                        // previous contents.
                        if (todoBean == null) {
                            break;
                        }
                        Log.i(TAG, "更新WidgetId，成功= " + appWidgetId);
                        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_todo);

                        //  勾选、取消勾选、添加的点击事件
                        remoteView.setOnClickPendingIntent(R.id.img_checked, getTodoPent(context, appWidgetId, 0, todoBean, TodoActionEnum.check));
                        // Request ids 0, 1 and 2 give each button its own pending intent. Both
                        // buttons always get one, and visibility alone decides which of them can
                        // be tapped.
                        remoteView.setOnClickPendingIntent(R.id.img_uncheck, getTodoPent(context, appWidgetId, 1, todoBean, TodoActionEnum.uncheck));
                        remoteView.setOnClickPendingIntent(R.id.id_add, getTodoPent(context, appWidgetId, 2, todoBean, TodoActionEnum.add));
                        // A done to-do shows the ticked image and a struck-through title; an open
                        // one shows the empty box and plain text.
                        if (todoBean.getHasDone()) {
                            remoteView.setViewVisibility(R.id.img_checked, View.VISIBLE);
                            remoteView.setViewVisibility(R.id.img_uncheck, View.GONE);
                            String str = todoBean.getTodoName();
                            SpannableString ss = new SpannableString(str);
                            // The strike-through runs over the whole name, from index 0 to its
                            // length.
                            ss.setSpan(new StrikethroughSpan(), 0, str.length(), 0);
                            remoteView.setTextViewText(R.id.id_title, ss);
                        } else {
                            remoteView.setViewVisibility(R.id.img_checked, View.GONE);
                            remoteView.setViewVisibility(R.id.img_uncheck, View.VISIBLE);
                            remoteView.setTextViewText(R.id.id_title, todoBean.getTodoName());
                        }

                        //跳转
                        Intent viewActivityIntent = new Intent(MyApp.getContext().getPackageName() + "myAction");
                        viewActivityIntent.setPackage(context.getPackageName());
                        viewActivityIntent.putExtra("myAction", "todoDetail");
                        viewActivityIntent.putExtra("todoID", todoBean.getTodoID());
                        // Each widget has its own four request codes, appWidgetId * 4 plus 0 to 2
                        // for the buttons above and plus 3 for this template, so no other widget's
                        // pending intent can replace them. FLAG_MUTABLE lets list items' fill-in
                        // intents merge their extras into the template.
                        remoteView.setPendingIntentTemplate(R.id.id_listivew, PendingIntent.getBroadcast(context, appWidgetId * 4 + 3, viewActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

                        //针对元素集合使用setRemoteAdapter更新数据
                        Intent serviceIntent = new Intent(context, ListWidgetService.class);
                        // Passes the widget id, so the list service can tell which widget it is
                        // filling. The data carries it too: the service keeps one factory per
                        // intent as filterEquals compares them, which ignores extras.
                        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                        remoteView.setRemoteAdapter(R.id.id_listivew, serviceIntent);

                        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
                        // Makes the list service reload its items even when the RemoteViews are
                        // otherwise unchanged.
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.id_listivew);
                    } else {
                        Log.i(TAG, "更新WidgetId: 失败，不存在");
                        MyWidgetBeanSqlUtil.getInstance().delByID(appWidgetId);
                    }
                }
                break;
            }

        }
    }

    /**
     * Joins the non-empty input texts, each followed by two carriage returns; for example, "a", ""
     * and "b" give "a\r\rb\r\r", and an empty list gives an empty string.
     */
    private String getText(List<EditDataBean> list) {
        StringBuffer sb = new StringBuffer();
        for (EditDataBean noteBean : list) {
            String text = noteBean.getInputStr();
            if (!TextUtils.isEmpty(text)) {
                sb.append(text);
                sb.append("\r\r");
            }
        }
        return sb.toString();
    }

    private PendingIntent getPent(Context context, int appWidgetId, int requestId, NoteBean noteBean) {
        // The request code is the widget id plus requestId, unlike the to-do codes, which multiply
        // the id by 4; for example, widget 7 with requestId 1 gives 8.
        int requestCode = appWidgetId + requestId;
        Intent viewNoteIntent = new Intent(context, AddNoteActivity.class);
        viewNoteIntent.putExtra("noteID", noteBean.getNoteID());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // code, so the noteID stays current when the widget is redrawn for another note.
        return PendingIntent.getActivity(context, requestCode, viewNoteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private PendingIntent getTodoPent(Context context, int appWidgetId, int requestId, TodoBean todoBean, TodoActionEnum action) {
        // Four slots per widget: for example, widget 5 uses 20 for check, 21 for uncheck and 22
        // for add, while 23 goes to the list template.
        int requestCode = appWidgetId * 4 + requestId;
        Log.d(TAG, "requestCode:" + requestCode);
        // The action matches the string onReceive compares against, and setPackage limits delivery
        // to this app.
        Intent viewTodoIntent = new Intent(MyApp.getContext().getPackageName() + "myAction");
        viewTodoIntent.setPackage(context.getPackageName());
        viewTodoIntent.putExtra("myAction", "todo");
        viewTodoIntent.putExtra("todoID", todoBean.getTodoID());
        viewTodoIntent.putExtra("todoAction", action.toString());
        return PendingIntent.getBroadcast(context, requestCode, viewTodoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public enum TodoActionEnum {
        check, uncheck, add
    }
}
