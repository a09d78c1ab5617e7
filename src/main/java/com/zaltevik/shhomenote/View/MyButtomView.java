/*
 * Builds a title bar from view_buttom_title with a cancel image, a title and a confirm text, set
 * up from styled XML attributes. The two button clicks go to a single onItemClickListener. Only
 * the attribute constructor inflates the layout, which is why each setter checks its child view
 * for null.
 */
package com.zaltevik.shhomenote.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.shhomenote.R;

public class MyButtomView extends LinearLayout {
    private TextView mTitle;
    private TextView mSure;
    private ImageView mCancel;
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }


    /**
     * Inflates nothing, so the child views stay null and the setters below have no effect on a
     * view built this way.
     */
    public MyButtomView(Context context) {
        super(context);
    }

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All four attributes are read before the TypedArray is recycled, since it must not be
        // used afterwards; both visibility flags default to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyButtomView);
        String title = typedArray.getString(R.styleable.MyButtomView_bv_title);
        String sure = typedArray.getString(R.styleable.MyButtomView_bv_sure_text);
        boolean cancel_visible = typedArray.getBoolean(R.styleable.MyButtomView_bv_cancel_visible, true);
        boolean visible = typedArray.getBoolean(R.styleable.MyButtomView_bv_sure_visible, true);
        typedArray.recycle();
        // Attaches the layout to this LinearLayout, so the view returned is this one and the
        // children are found beneath it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_buttom_title, this, true);
        mCancel = inflate.findViewById(R.id.tv_cancel);
        mTitle = inflate.findViewById(R.id.tv_title);
        mSure = inflate.findViewById(R.id.tv_sure);

        // A missing or empty attribute falls back to built-in default texts.
        mTitle.setText(TextUtils.isEmpty(title) ? "标题" : title);
        mSure.setText(TextUtils.isEmpty(sure) ? "确定" : sure);
        mCancel.setVisibility(cancel_visible ? VISIBLE : GONE);
        mSure.setVisibility(visible ? VISIBLE : GONE);
        // The listener is read at click time, so one set after construction still gets clicks;
        // with none set, clicks are ignored.
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCancelClick(v);
                }
            }
        });
        mSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSureClick(v);
                }
            }
        });

    }

    public void setTitle(String titleText) {
        if (mTitle != null) {
            mTitle.setText(titleText);
        }
    }

    public void setTvSure(String sureText) {
        if (mSure != null) {
            mSure.setText(sureText);
        }
    }

    public void showCancel(boolean isVisible) {
        if (mCancel != null) {
            mCancel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showSure(boolean isVisible) {
        if (mSure != null) {
            mSure.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
