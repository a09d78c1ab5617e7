/*
 * Maps MyWidgetBean to and from rows of the widget table, leaving the statements to SqlUtil with
 * widgetID as the lookup key. The int id is turned into a string so it can be bound as a selection
 * argument.
 */
package com.zaltevik.shhomenote.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Widgets in table "widget", keyed by widgetID.
 */
public class MyWidgetBeanSqlUtil extends SqlUtil<MyWidgetBean> {
    private static final MyWidgetBeanSqlUtil ourInstance = new MyWidgetBeanSqlUtil();

    public static MyWidgetBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private MyWidgetBeanSqlUtil() {
        super("widget", "widgetID");
    }

    public MyWidgetBean searchByID(int widgetID) {
        // Returns null when no row has this widget id. When several rows do, it returns the one
        // with the lowest _id.
        return find(String.valueOf(widgetID));
    }

    public void delByID(int widgetID) {
        // Deletes every row carrying this widget id.
        remove(String.valueOf(widgetID));
    }

    @Override
    ContentValues toValues(MyWidgetBean bean) {
        ContentValues values = new ContentValues();
        values.put("widgetID", bean.widgetID);
        values.put("text1", bean.text1);
        values.put("widgetType", bean.widgetType);
        values.put("widgetTypeID", bean.widgetTypeID);
        values.put("text2", bean.text2);
        values.put("time", bean.time);
        return values;
    }

    @Override
    MyWidgetBean fromCursor(Cursor c) {
        // Columns are found by name, so their order in the table does not matter here.
        return new MyWidgetBean(id(c), num(c, "widgetID"), str(c, "text1"), str(c, "widgetType"),
                str(c, "widgetTypeID"), str(c, "text2"), str(c, "time"));
    }
}
