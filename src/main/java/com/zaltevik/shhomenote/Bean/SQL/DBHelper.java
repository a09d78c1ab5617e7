package com.zaltevik.shhomenote.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltevik.shhomenote.AD.MyApp;

/**
 * The app's database "shhomenote.db": one table each for notes, to-dos and widgets. Columns are
 * named after the bean fields; lists are stored as Gson JSON text.
 */
class DBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    private DBHelper(Context context) {
        super(context, "shhomenote.db", null, VERSION);
    }

    /**
     * Opens a connection on the current application context; the caller closes it.
     */
    static SQLiteDatabase open() {
        return new DBHelper(MyApp.getContext()).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY AUTOINCREMENT, noteID TEXT, noteName TEXT, "
                + "text1 TEXT, text2 TEXT, text3 TEXT, text4 TEXT, text5 TEXT, text6 TEXT, num INTEGER, time TEXT, "
                + "flag1 INTEGER, flag2 INTEGER, flag3 INTEGER, colorType INTEGER, editData TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS todo (_id INTEGER PRIMARY KEY AUTOINCREMENT, todoID TEXT, todoName TEXT, "
                + "text1 TEXT, text2 TEXT, text3 TEXT, text4 TEXT, text5 TEXT, text6 TEXT, num INTEGER, time TEXT, "
                + "hasDone INTEGER, flag1 INTEGER, flag2 INTEGER, flag3 INTEGER, isExpan INTEGER, actionList TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS widget (_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetID INTEGER, text1 TEXT, "
                + "widgetType TEXT, widgetTypeID TEXT, text2 TEXT, time TEXT)");
    }

    /**
     * An upgrade only adds the tables that are missing; stored rows stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
