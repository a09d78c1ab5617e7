package com.zaltevik.shhomenote.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.zaltevik.shhomenote.Bean.ToDoDetailBean;

import java.util.List;

/**
 * To-dos in table "todo", keyed by todoID. A to-do saved without sub-items comes back with an
 * empty list.
 */
public class TodoBeanSqlUtil extends SqlUtil<TodoBean> {
    private static final TodoBeanSqlUtil ourInstance = new TodoBeanSqlUtil();

    public static TodoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private TodoBeanSqlUtil() {
        super("todo", "todoID");
    }

    public TodoBean searchByID(String todoID) {
        return find(todoID);
    }

    public void delByID(String todoID) {
        remove(todoID);
    }

    @Override
    ContentValues toValues(TodoBean bean) {
        ContentValues values = new ContentValues();
        values.put("todoID", bean.todoID);
        values.put("todoName", bean.todoName);
        values.put("text1", bean.text1);
        values.put("text2", bean.text2);
        values.put("text3", bean.text3);
        values.put("text4", bean.text4);
        values.put("text5", bean.text5);
        values.put("text6", bean.text6);
        values.put("num", bean.num);
        values.put("time", bean.time);
        // Stored as an integer; flag() reads any non-zero value as true.
        values.put("hasDone", bean.hasDone);
        values.put("flag1", bean.flag1);
        values.put("flag2", bean.flag2);
        values.put("flag3", bean.flag3);
        values.put("isExpan", bean.isExpan);
        // A null list is written as the JSON text null, which list() reads back as an empty list.
        values.put("actionList", GSON.toJson(bean.actionList));
        return values;
    }

    @Override
    TodoBean fromCursor(Cursor c) {
        List<ToDoDetailBean> actionList = list(c, "actionList", new TypeToken<List<ToDoDetailBean>>() {
        }.getType());
        // The order must match the constructor: hasDone before flag1 to flag3, and isExpan just
        // before the list.
        return new TodoBean(id(c), str(c, "todoID"), str(c, "todoName"), str(c, "text1"), str(c, "text2"),
                str(c, "text3"), str(c, "text4"), str(c, "text5"), str(c, "text6"), num(c, "num"), str(c, "time"),
                flag(c, "hasDone"), flag(c, "flag1"), flag(c, "flag2"), flag(c, "flag3"), flag(c, "isExpan"), actionList);
    }
}
