/*
 * Holds one to-do sub-item, stored inside its parent's actionList JSON. Gson uses the field names
 * as JSON keys, so renaming a field leaves that value unread in sub-items saved earlier.
 */
package com.zaltevik.shhomenote.Bean;

/**
 * A sub-item of a to-do. remark is kept but not shown.
 */
public class ToDoDetailBean {
    private String name;
    private String time;
    private String remark;
    private boolean hasDone;

    public ToDoDetailBean(String name, String time, String remark, boolean hasDone) {
        this.name = name;
        this.time = time;
        this.remark = remark;
        this.hasDone = hasDone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }
}
