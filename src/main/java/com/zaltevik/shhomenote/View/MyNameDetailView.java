/*
 * A settings-style row that inflates view_name_detail into itself and fills it from XML
 * attributes: a title, an optional detail line, an optional tinted icon, and either a switch or an
 * enter arrow. The two-argument constructor does all the setup. The one-argument constructor
 * inflates nothing, so the view fields stay null and the setters' null checks turn them into
 * no-ops. All clicks go to one listener. In switch mode a tap toggles the switch and reports
 * onChecked; otherwise a tap on the row reports onItemClick.
 */
package com.zaltevik.shhomenote.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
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
 * 功能：Detail单项选择框
 */

public class MyNameDetailView extends LinearLayout {
    private TextView mName;
    private TextView mDetail;
    private SwitchCompat mSwitchCompat;
    /**
     * Read at click time, so it may be set or replaced after construction; while it is null, taps
     * still flip the switch but report nothing.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each row fires only one of these: onChecked when nd_show_switch is true, onItemClick
     * otherwise.
     */
    public interface onItemClickListener {
        void onChecked(boolean check);

        void onItemClick(View view);
    }

    /**
     * Builds an empty row, with nothing inflated and mName, mDetail and mSwitchCompat left null.
     */
    public MyNameDetailView(Context context) {
        super(context);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults: the home_help image tinted colorAccent, switch and image hidden, enter arrow
        // shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        int imageRes = typedArray.getResourceId(R.styleable.MyNameDetailView_nd_image, R.drawable.home_help);
        String name = typedArray.getString(R.styleable.MyNameDetailView_nd_name);
        String detail = typedArray.getString(R.styleable.MyNameDetailView_nd_detail);
        int color = typedArray.getColor(R.styleable.MyNameDetailView_nd_tint_color, context.getResources().getColor(R.color.colorAccent));

        boolean showSwitch = typedArray.getBoolean(R.styleable.MyNameDetailView_nd_show_switch, false);
        boolean showImage = typedArray.getBoolean(R.styleable.MyNameDetailView_nd_show_image, false);
        boolean showEnter = typedArray.getBoolean(R.styleable.MyNameDetailView_nd_show_enter, true);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this LinearLayout and the
        // returned view is this row, so the click listeners set on it below cover the whole row.
        View view = inflater.inflate(R.layout.view_name_detail, this, true);
        ImageView image = view.findViewById(R.id.id_img);
        mName = view.findViewById(R.id.id_name);
        mDetail = view.findViewById(R.id.id_detail);
        mSwitchCompat = view.findViewById(R.id.id_switch);
        ImageView enter = view.findViewById(R.id.id_enter);

        // A missing or empty nd_name keeps whatever text the layout gives the title.
        if (!TextUtils.isEmpty(name)) {
            mName.setText(name);
        }

        // The detail line is removed from layout when empty, so a row without nd_detail shows only
        // the title.
        if (!TextUtils.isEmpty(detail)) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(detail);
        } else {
            mDetail.setVisibility(GONE);
        }

        if (showImage) {
            image.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(imageRes)
                    .into(image);
            image.setColorFilter(color);
        } else {
            image.setVisibility(GONE);
        }
        // Switch mode hides the enter arrow whatever nd_show_enter says.
        if (showSwitch) {
            mSwitchCompat.setVisibility(View.VISIBLE);
            enter.setVisibility(View.GONE);
            // A tap on the row flips the switch itself and reports the new state; for example, a
            // checked switch becomes unchecked and onChecked(false) is sent.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSwitchCompat.isChecked()) {
                        mSwitchCompat.setChecked(false);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChecked(false);
                        }
                    } else {
                        mSwitchCompat.setChecked(true);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChecked(true);
                        }
                    }
                }
            });
            // A tap on the switch has already flipped it by the time this runs, so the current
            // state is reported as it is.
            mSwitchCompat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSwitchCompat.isChecked()) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChecked(true);
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChecked(false);
                        }
                    }
                }
            });
        } else {
            // Without a switch, nd_show_enter decides the arrow, and it is shown by default.
            mSwitchCompat.setVisibility(View.GONE);
            if (showEnter) {
                enter.setVisibility(View.VISIBLE);
            } else {
                enter.setVisibility(View.GONE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view);
                    }
                }
            });
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String titleStr) {
        if (mName != null) {
            mName.setText(titleStr);
        }
    }

    /**
     * 设置说明
     */
    public void setDetail(String detailStr) {
        // Unlike the constructor, this shows the detail line even for an empty string.
        if (mDetail != null) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(detailStr);
        }
    }

    /**
     * 设置开关
     */
    public void setChecked(boolean isChecked) {
        // Changes the state without reaching the listener, because only click listeners are
        // attached, not change listeners.
        if (mSwitchCompat != null) {
            mSwitchCompat.setChecked(isChecked);
        }
    }
}
