package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/**
 * Stand-in for the maker's YY view SDK title bar: a back slot, a centred title and a menu slot,
 * texts from app:tb_back (default "<"), app:tb_title and app:tb_menu (hidden when empty).
 */
public class TitleBarView extends LinearLayout {
    private TextView mIdBack;
    private TextView mIdTitle;
    private TextView mIdMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yy_title_bar, this, true);
        mIdBack = findViewById(R.id.titlebar_back);
        mIdTitle = findViewById(R.id.titlebar_tv_title);
        mIdMenu = findViewById(R.id.titlebar_menu);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String back = typedArray.getString(R.styleable.TitleBarView_tb_back);
        String menu = typedArray.getString(R.styleable.TitleBarView_tb_menu);
        mIdBack.setText(back == null ? "<" : back);
        mIdTitle.setText(typedArray.getString(R.styleable.TitleBarView_tb_title));
        mIdMenu.setText(menu);
        // Invisible rather than gone, so the title stays centred.
        mIdMenu.setVisibility(TextUtils.isEmpty(menu) ? INVISIBLE : VISIBLE);
        typedArray.recycle();

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (v == mIdBack) {
                    mListener.onBackClick(v);
                } else if (v == mIdTitle) {
                    mListener.onTitleClick(v);
                } else {
                    mListener.onMenuClick(v);
                }
            }
        };
        mIdBack.setOnClickListener(click);
        mIdTitle.setOnClickListener(click);
        mIdMenu.setOnClickListener(click);
    }

    public void setTitle(String title) {
        mIdTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }
}
