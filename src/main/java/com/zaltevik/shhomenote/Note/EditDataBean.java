package com.zaltevik.shhomenote.Note;

/**
 * One piece of a note body: a text run (inputStr) or a picture (imgPath).
 */
public class EditDataBean {
    private String inputStr;
    private String imgPath;

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
