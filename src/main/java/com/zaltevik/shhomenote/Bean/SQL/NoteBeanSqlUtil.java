/*
 * Turns NoteBean into ContentValues for the note table and builds it back from a cursor. Inserts,
 * updates, queries and deletes are left to SqlUtil, with noteID as the lookup key. The body list
 * goes into editData as JSON, written with the shared Gson and read through SqlUtil.list.
 */
package com.zaltevik.shhomenote.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.zaltevik.shhomenote.Note.EditDataBean;

import java.util.List;

/**
 * Notes in table "note", keyed by noteID.
 */
public class NoteBeanSqlUtil extends SqlUtil<NoteBean> {
    private static final NoteBeanSqlUtil ourInstance = new NoteBeanSqlUtil();

    public static NoteBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private NoteBeanSqlUtil() {
        super("note", "noteID");
    }

    public NoteBean searchByID(String noteID) {
        return find(noteID);
    }

    public void delByID(String noteID) {
        remove(noteID);
    }

    @Override
    ContentValues toValues(NoteBean bean) {
        ContentValues values = new ContentValues();
        values.put("noteID", bean.noteID);
        values.put("noteName", bean.noteName);
        values.put("text1", bean.text1);
        values.put("text2", bean.text2);
        values.put("text3", bean.text3);
        values.put("text4", bean.text4);
        values.put("text5", bean.text5);
        values.put("text6", bean.text6);
        values.put("num", bean.num);
        values.put("time", bean.time);
        // Booleans are stored in INTEGER columns and read back by flag(), where any non-zero value
        // means true.
        values.put("flag1", bean.flag1);
        values.put("flag2", bean.flag2);
        values.put("flag3", bean.flag3);
        values.put("colorType", bean.colorType);
        // A null list becomes the JSON text null, which list() reads back as an empty list.
        values.put("editData", GSON.toJson(bean.mEditDataBeanList));
        return values;
    }

    @Override
    NoteBean fromCursor(Cursor c) {
        // The anonymous TypeToken keeps the element type, so Gson builds EditDataBean objects
        // rather than maps.
        List<EditDataBean> editData = list(c, "editData", new TypeToken<List<EditDataBean>>() {
        }.getType());
        // Arguments must follow the constructor's parameter order; text1 to text6 all share one
        // type, so a swap would still compile.
        return new NoteBean(id(c), str(c, "noteID"), str(c, "noteName"), str(c, "text1"), str(c, "text2"),
                str(c, "text3"), str(c, "text4"), str(c, "text5"), str(c, "text6"), num(c, "num"), str(c, "time"),
                flag(c, "flag1"), flag(c, "flag2"), flag(c, "flag3"), num(c, "colorType"), editData);
    }
}
