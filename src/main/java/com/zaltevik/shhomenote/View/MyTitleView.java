/*
 * A section title with a coloured line under it, inflated from view_line_title into this
 * LinearLayout. The attribute constructor sets the title text, the title colour and the line
 * colour, and setTitle changes the text later. The one-argument constructor inflates nothing, so
 * setTitle then has no effect.
 */
package com.zaltevik.shhomenote.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.shhomenote.R;

/**
 * 功能：标题栏
 */

public class MyTitleView extends LinearLayout {
    private TextView mTitle;
    private View mLine;

    public MyTitleView(Context context) {
        super(context);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults are a black title and a colorAccent line.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitleView);
        String lineTitle = typedArray.getString(R.styleable.MyTitleView_lt_title);
        int lineTitleColor = typedArray.getColor(R.styleable.MyTitleView_lt_title_color, Color.BLACK);
        int lineColor = typedArray.getColor(R.styleable.MyTitleView_lt_line_color, context.getResources().getColor(R.color.colorAccent));
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_line_title, this, true);
        mTitle = view.findViewById(R.id.id_ll_title);
        mLine = view.findViewById(R.id.id_ll_view);

        mLine.setBackgroundColor(lineColor);
        mTitle.setTextColor(lineTitleColor);
        // This runs even when lt_title is absent, in which case the null string leaves the title
        // empty.
        mTitle.setText(lineTitle);
    }

    /**
     * 设置标题
     */
    public void setTitle(String titleStr) {
        if (mTitle != null) {
            mTitle.setText(titleStr);
        }
    }
}
