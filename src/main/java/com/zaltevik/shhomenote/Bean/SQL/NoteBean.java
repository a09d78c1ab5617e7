/*
 * Holds one note row. NoteBeanSqlUtil.fromCursor fills the package-private fields and toValues
 * reads them, so the fields must line up with the note table's columns. The id comes from SqlBean
 * and stays null for a new note until SqlUtil.add inserts it. The body list is stored as JSON text
 * in the editData column.
 */
package com.zaltevik.shhomenote.Bean.SQL;

import com.zaltevik.shhomenote.Note.EditDataBean;

import java.util.List;

/**
 * A note: key noteID, title, time, colour and body. text1-text6, num and flag1-flag3 are kept and
 * stored but not read by the app.
 */
public class NoteBean extends SqlBean {
    String noteID;
    String noteName;
    String text1, text2, text3, text4, text5, text6;
    int num;
    String time;
    boolean flag1, flag2, flag3;
    int colorType;
    /**
     * The constructor and setter keep the caller's list itself, so later changes to that list are
     * saved with the bean.
     */
    List<EditDataBean> mEditDataBeanList;

    public NoteBean(Long id, String noteID, String noteName, String text1, String text2, String text3, String text4,
                    String text5, String text6, int num, String time, boolean flag1, boolean flag2, boolean flag3,
                    int colorType, List<EditDataBean> mEditDataBeanList) {
        this.id = id;
        this.noteID = noteID;
        this.noteName = noteName;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.num = num;
        this.time = time;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.colorType = colorType;
        this.mEditDataBeanList = mEditDataBeanList;
    }

    public String getNoteID() {
        return noteID;
    }

    public String getNoteName() {
        return noteName;
    }

    /**
     * Setters change only this object; the row changes only when the bean is passed to
     * SqlUtil.add.
     */
    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getTime() {
        return time;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    /**
     * Never null for a bean read from the database, since SqlUtil.list turns a missing list into
     * an empty one.
     */
    public List<EditDataBean> getMEditDataBeanList() {
        return mEditDataBeanList;
    }

    public void setMEditDataBeanList(List<EditDataBean> mEditDataBeanList) {
        this.mEditDataBeanList = mEditDataBeanList;
    }
}
