package com.zaltevik.shhomenote.Bean.SQL;

/**
 * A home-screen widget: its widget id and what it shows (widgetType "mark" or "todo" and that
 * item's key widgetTypeID). text1 and text2 are kept and stored but not read by the app.
 */
public class MyWidgetBean extends SqlBean {
    int widgetID;
    String text1;
    String widgetType;
    String widgetTypeID;
    String text2;
    String time;

    public MyWidgetBean(Long id, int widgetID, String text1, String widgetType, String widgetTypeID, String text2, String time) {
        this.id = id;
        this.widgetID = widgetID;
        this.text1 = text1;
        this.widgetType = widgetType;
        this.widgetTypeID = widgetTypeID;
        this.text2 = text2;
        this.time = time;
    }

    public int getWidgetID() {
        return widgetID;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getWidgetTypeID() {
        return widgetTypeID;
    }
}
