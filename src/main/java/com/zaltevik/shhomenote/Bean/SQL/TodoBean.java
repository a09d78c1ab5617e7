package com.zaltevik.shhomenote.Bean.SQL;

import com.zaltevik.shhomenote.Bean.ToDoDetailBean;

import java.util.List;

/**
 * A to-do: key todoID, name, time, done and expanded flags and its sub-items. text1-text6, num and
 * flag1-flag3 are kept and stored but not read by the app.
 */
public class TodoBean extends SqlBean {
    String todoID;
    String todoName;
    String text1, text2, text3, text4, text5, text6;
    int num;
    String time;
    /**
     * The to-do's own done flag; no code here derives it from the sub-items' hasDone values.
     */
    boolean hasDone;
    boolean flag1, flag2, flag3;
    /**
     * Saved with the row, so the expanded state is restored when the list is read again.
     */
    boolean isExpan;
    /**
     * The constructor and setter keep the caller's list itself, not a copy.
     */
    List<ToDoDetailBean> actionList;

    public TodoBean(Long id, String todoID, String todoName, String text1, String text2, String text3, String text4,
                    String text5, String text6, int num, String time, boolean hasDone, boolean flag1, boolean flag2,
                    boolean flag3, boolean isExpan, List<ToDoDetailBean> actionList) {
        this.id = id;
        this.todoID = todoID;
        this.todoName = todoName;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.num = num;
        this.time = time;
        this.hasDone = hasDone;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.isExpan = isExpan;
        this.actionList = actionList;
    }

    public String getTodoID() {
        return todoID;
    }

    public String getTodoName() {
        return todoName;
    }

    public void setTodoName(String todoName) {
        this.todoName = todoName;
    }

    public String getTime() {
        return time;
    }

    public boolean getHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        // Setters change only this object; call SqlUtil.add to store the change.
        this.hasDone = hasDone;
    }

    public boolean getIsExpan() {
        return isExpan;
    }

    public void setIsExpan(boolean isExpan) {
        this.isExpan = isExpan;
    }

    /**
     * Never null for a bean read from the database, since SqlUtil.list turns a missing list into
     * an empty one.
     */
    public List<ToDoDetailBean> getActionList() {
        return actionList;
    }

    public void setActionList(List<ToDoDetailBean> actionList) {
        this.actionList = actionList;
    }
}
