/*
 * A permission row that inflates view_permissiong into itself and shows an icon on a background, a
 * name, an optional description and three action labels for the YES, NO and NORMAL states. XML
 * attributes choose the images, the texts and which labels start visible. Each label reports its
 * own ShowType to one listener when tapped, and showType later narrows the row to exactly one
 * label. Only the attribute constructor inflates the layout; the one-argument constructor leaves
 * every view field null.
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

import com.bumptech.glide.Glide;
import com.zaltevik.shhomenote.R;

/**
 * 功能：申请权限选择框
 */

public class MyPerssionView extends LinearLayout {
    private TextView mName;
    private TextView mDetail;
    private TextView mPerYes;
    private TextView mPerNo;
    private TextView mPerNormal;
    /**
     * Read at click time; while it is null, taps on the labels do nothing.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Names the three action labels: showType uses it to pick the one to show, and the listener
     * receives the one that was tapped.
     */
    public enum ShowType {
        YES, NO, NORMAL
    }

    public interface onItemClickListener {
        void onItemClick(ShowType type);
    }

    public MyPerssionView(Context context) {
        super(context);
    }

    public MyPerssionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three action labels start hidden unless their flag is true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyPermissionView);
        // Without attributes the icon is per_as on the cbg1 background.
        int perImgRes = typedArray.getResourceId(R.styleable.MyPermissionView_pv_image, R.drawable.per_as);
        int perImgBgRes = typedArray.getResourceId(R.styleable.MyPermissionView_pv_image_bg, R.drawable.cbg1);
        String perName = typedArray.getString(R.styleable.MyPermissionView_pv_name);
        String perNormal = typedArray.getString(R.styleable.MyPermissionView_pv_normal_text);
        String perDetail = typedArray.getString(R.styleable.MyPermissionView_pv_detail);

        boolean perYes = typedArray.getBoolean(R.styleable.MyPermissionView_pv_show_yes, false);
        boolean perNo = typedArray.getBoolean(R.styleable.MyPermissionView_pv_show_no, false);
        boolean perNor = typedArray.getBoolean(R.styleable.MyPermissionView_pv_show_normal, false);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this row, so the views found below are its children.
        View view = inflater.inflate(R.layout.view_permissiong, this, true);
        ImageView perImg = view.findViewById(R.id.id_view_per_img);
        mName = view.findViewById(R.id.id_view_per_name);
        mDetail = view.findViewById(R.id.id_view_per_detail);
        mPerYes = view.findViewById(R.id.id_view_per_yes);
        mPerNo = view.findViewById(R.id.id_view_per_no);
        mPerNormal = view.findViewById(R.id.id_view_per_normal);

        // Glide loads the icon as the image content, while the background resource is set directly
        // behind it.
        Glide.with(context)
                .load(perImgRes)
                .into(perImg);
        perImg.setBackgroundResource(perImgBgRes);

        if (!TextUtils.isEmpty(perName)) {
            mName.setText(perName);
        }
        // An empty pv_normal_text keeps the label text that the layout provides.
        if (!TextUtils.isEmpty(perNormal)) {
            mPerNormal.setText(perNormal);
        }
        // The description is removed from layout when empty.
        if (!TextUtils.isEmpty(perDetail)) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(perDetail);
        } else {
            mDetail.setVisibility(GONE);
        }

        // Each pv_show flag defaults to false, so a row with none of them set shows no action
        // label until showType is called. Listeners are attached to all three labels whether or
        // not they are visible.
        mPerYes.setVisibility(perYes ? VISIBLE : GONE);
        mPerYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ShowType.YES);
                }
            }
        });

        mPerNo.setVisibility(perNo ? VISIBLE : GONE);
        mPerNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ShowType.NO);
                }
            }
        });

        mPerNormal.setVisibility(perNor ? VISIBLE : GONE);
        mPerNormal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ShowType.NORMAL);
                }
            }
        });
    }

    /**
     * 设置标题-权限名
     */
    public void setTitle(String titleStr) {
        if (mName != null) {
            mName.setText(titleStr);
        }
    }

    /**
     * 设置说明-权限说明
     */
    public void setDetail(String detailStr) {
        // Always makes the description visible, even for an empty string.
        if (mDetail != null) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(detailStr);
        }
    }

    /**
     * 设置不开启情况下显示名称
     */
    public void setNorMalName(String norName) {
        // Showing the NORMAL label here does not hide YES or NO; showType gives exclusive display.
        if (mPerNormal != null) {
            mPerNormal.setVisibility(View.VISIBLE);
            mPerNormal.setText(norName);
        }
    }

    /**
     * 显示哪个模式
     */
    public void showType(ShowType showType) {
        // All three labels are hidden first so that exactly one ends up visible. For example,
        // showType(NO) after showType(YES) leaves only NO.
        mPerYes.setVisibility(GONE);
        mPerNo.setVisibility(GONE);
        mPerNormal.setVisibility(GONE);
        switch (showType) {
            case YES:
                mPerYes.setVisibility(VISIBLE);
                break;
            case NO:
                mPerNo.setVisibility(VISIBLE);
                break;
            case NORMAL:
                mPerNormal.setVisibility(VISIBLE);
                break;
        }
    }
}
