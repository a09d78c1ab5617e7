/*
 * Generic base for access to one table. Subclasses supply the table name, the key column, and the
 * mapping between a bean and a row; this class runs the statements. Each call opens its own
 * connection through DBHelper.open and closes it with try-with-resources. Queries return new bean
 * lists in _id order.
 */
package com.zaltevik.shhomenote.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Table access shared by the bean utils: rows in _id order, looked up by one key column.
 */
public abstract class SqlUtil<T extends SqlBean> {
    /**
     * Shared by the subclasses for their JSON list columns.
     */
    static final Gson GSON = new Gson();
    private final String mTable;
    private final String mKey;

    SqlUtil(String table, String key) {
        mTable = table;
        mKey = key;
    }

    abstract ContentValues toValues(T bean);

    abstract T fromCursor(Cursor cursor);

    /**
     * A bean without id is inserted and gets the new row id; one with an id replaces that row.
     */
    public void add(T bean) {
        try (SQLiteDatabase db = DBHelper.open()) {
            if (bean.id == null) {
                // SQLiteDatabase.insert returns the new _id, or -1 when the row was not written;
                // that value becomes the bean's id.
                bean.id = db.insert(mTable, null, toValues(bean));
            } else {
                // Matches on _id, not the key column; if that row no longer exists, nothing is
                // changed.
                db.update(mTable, toValues(bean), "_id=?", new String[]{String.valueOf(bean.id)});
            }
        }
    }

    public List<T> searchAll() {
        // A null selection matches every row.
        return query(null, null);
    }

    T find(String key) {
        List<T> list = query(mKey + "=?", new String[]{key});
        // With several matching rows, the one with the lowest _id is returned; with none, the
        // result is null.
        return list.isEmpty() ? null : list.get(0);
    }

    void remove(String key) {
        try (SQLiteDatabase db = DBHelper.open()) {
            db.delete(mTable, mKey + "=?", new String[]{key});
        }
    }

    private List<T> query(String selection, String[] args) {
        List<T> list = new ArrayList<>();
        try (SQLiteDatabase db = DBHelper.open();
             Cursor cursor = db.query(mTable, null, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    static Long id(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    static String str(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static int num(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    static boolean flag(Cursor cursor, String column) {
        return num(cursor, column) != 0;
    }

    /**
     * A JSON list column; a missing list comes back empty.
     */
    static <E> List<E> list(Cursor cursor, String column, Type type) {
        // Gson returns null both for a null string and for the text null.
        List<E> list = GSON.fromJson(str(cursor, column), type);
        return list == null ? new ArrayList<E>() : list;
    }
}
