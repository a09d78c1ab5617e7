/*
 * Names five gestures, a tap and swipes left, right, up and down, each with a Chinese label and a
 * drawable; the detail string is empty for all five.
 */
package com.zaltevik.shhomenote.Enum;

import com.zaltevik.shhomenote.R;

public enum FloatActionEnum {

    click("点击", R.drawable.click,""),
    left("左滑", R.drawable.left,""),
    right("右滑", R.drawable.right,""),
    up("上滑", R.drawable.up,""),
    down("下滑", R.drawable.down,"");

    private String actionName;
    private int img;
    private String actionDetail;

    /**
     * The argument order is label, drawable, then detail; the setters mutate the shared constant
     * for the whole process.
     */
    FloatActionEnum(String actionName,int img, String actionDetail ){
        this.actionName = actionName;
        this.img = img;
        this.actionDetail = actionDetail;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getActionDetail() {
        return actionDetail;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }
}
