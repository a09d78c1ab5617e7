/*
 * Shows one row per FloatActionEnum value, labelled with its name and the action
 * DataUtil.getShowAction reports for it. When that lookup returns null, the row shows 未绑定 instead.
 * Tapping a row starts BinDingActivity with that value's name() in the "floatActionEnum" extra.
 * The title bar's back button closes the screen. The adapter is set in onResume, after onCreate
 * has found the views it uses.
 */
package com.zaltevik.shhomenote.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Debug-build menu: lists the five gestures with the action bound to each, and a tap opens
 * BinDingActivity for that gesture.
 */
public class xinglhomenoteMenuActivity001 extends BaseActivity {

    TitleBarView mIdTitleBar;
    ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding screen's layout is reused, so it must keep the id_title_bar and id_listview
        // views.
        setContentView(R.layout.activity_binding);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdListview = findViewById(R.id.id_listview);
        mIdTitleBar.setTitle("手势绑定");
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every return, so a binding made in BinDingActivity shows at once.
        mIdListview.setAdapter(new MyAdapter(FloatActionEnum.values()));
    }

    private class MyAdapter extends BaseAdapter {
        FloatActionEnum[] mFloatActionEnums;

        public MyAdapter(FloatActionEnum[] floatActionEnums) {
            mFloatActionEnums = floatActionEnums;
        }

        @Override
        public int getCount() {
            // One row for each value in the array handed over in onResume.
            return mFloatActionEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(xinglhomenoteMenuActivity001.this, R.layout.item_listview_float, null);
            // Held in a local so the click listener below can capture it.
            FloatActionEnum floatActionEnum = mFloatActionEnums[position];
            // Looked up again on every getView call, so the label follows the current binding;
            // null means nothing is bound.
            ActionEnum showAction = DataUtil.getShowAction(xinglhomenoteMenuActivity001.this, floatActionEnum);
            ((ImageView) inflate.findViewById(R.id.id_img)).setImageResource(floatActionEnum.getImg());
            ((TextView) inflate.findViewById(R.id.id_title)).setText(floatActionEnum.getActionName() + "：" + (showAction == null ? "未绑定" : showAction.getActionName()));
            // The row layout's radio button has no use on this list, so it is hidden.
            inflate.findViewById(R.id.id_radio).setVisibility(View.GONE);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(xinglhomenoteMenuActivity001.this, BinDingActivity.class);
                    // The constant's name() string is sent, not the object, so renaming a constant
                    // changes what BinDingActivity receives.
                    intent.putExtra("floatActionEnum", floatActionEnum.name());
                    startActivity(intent);
                }
            });
            return inflate;
        }
    }
}
