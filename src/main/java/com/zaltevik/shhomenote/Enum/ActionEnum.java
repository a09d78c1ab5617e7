/*
 * Catalogues the quick actions the app offers, each carrying a Chinese display name, a one-line
 * description, a drawable resource id, two boolean flags and an Android version code, all read
 * through getters. The constants are Java enum singletons with non-final fields and public
 * setters. A setter call on one constant therefore changes what every reader in the process sees
 * until the process ends, and nothing here persists such changes.
 */
package com.zaltevik.shhomenote.Enum;

import android.os.Build;

import com.zaltevik.shhomenote.R;

/**
 * Each constant pairs a display name and detail text with an icon, two flags and an Android
 * version. Every constant passes false, false, Build.VERSION_CODES.O.
 */
public enum ActionEnum {

    Text("添加桌面记事本","快速弹出桌面记事本输入框", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    ToDo("添加待办","快速弹出待办输入框", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),

    Camera("拍照桌面记事本","快速拍照并插入到桌面记事本", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    Draw("手绘桌面记事本","快速手绘并插入到桌面记事本", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    Past("粘贴版桌面记事本","快速提取粘贴版内容并插入到数据", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    /**
     * The two screenshot actions use icon_shortcut_app, while every other constant shares the
     * text_copy drawable.
     */
    SHORTCUT_FULL("全屏截图","全屏截图并插入到桌面记事本", R.drawable.icon_shortcut_app,false,false,Build.VERSION_CODES.O),
    SHORTCUT_RECT("区域截图","任意区域截图并插入到桌面记事本", R.drawable.icon_shortcut_app,false,false,Build.VERSION_CODES.O),
    OCR_FULL("识别全屏文字","提取全屏文字并插入到桌面记事本", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    OCR_RECT("识别区域文字","提取任意区域文字并插入到桌面记事本", R.drawable.text_copy,false,false,Build.VERSION_CODES.O),
    Voice("语音桌面记事本","语音转文字并插入到桌面记事本", R.drawable.text_copy,false,false,Build.VERSION_CODES.O);

    private String actionName;
    private String actionDetail;
    private int actionImg;
    private boolean isAs;
    private boolean isVip;
    private int AndroidOS;

    /**
     * Stores each argument as given, without checks; the fields are filled once per constant when
     * the enum class is initialised.
     */
    ActionEnum(String actionName, String actionDetail,int actionImg, boolean isAs ,boolean isVip,int AndroidOS ){
        this.actionName = actionName;
        this.actionDetail = actionDetail;
        this.actionImg = actionImg;
        this.isAs = isAs;
        this.isVip = isVip;
        this .AndroidOS = AndroidOS;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionDetail() {
        return actionDetail;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public int getActionImg() {
        return actionImg;
    }

    public void setActionImg(int actionImg) {
        this.actionImg = actionImg;
    }

    /**
     * isAs and isVip return the flags as last set, which is false for every constant unless setAs
     * or setVip has changed them.
     */
    public boolean isAs() {
        return isAs;
    }

    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getAndroidOS() {
        return AndroidOS;
    }

    public void setAndroidOS(int androidOS) {
        AndroidOS = androidOS;
    }
}
