/*
 * Lists every ActionEnum so the user can bind one of them to the FloatActionEnum named in the
 * intent. onCreate resolves that enum from the "floatActionEnum" extra, shows its name as the
 * title and gives all ActionEnum values to MyAdapter. Each row shows one action's name and image,
 * with its radio button checked only for the action that DataUtil currently stores for this float
 * action. Tapping a row stores that action and closes the screen.
 */
package com.zaltevik.shhomenote.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BinDingActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    ListView mIdListview;

    private FloatActionEnum mFloatActionEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);

        initView();
        String floatActionEnumStr = getIntent().getStringExtra("floatActionEnum");
        // valueOf needs the extra to be the exact name of a FloatActionEnum constant: any other
        // string throws IllegalArgumentException, and a missing extra throws NullPointerException.
        mFloatActionEnum = FloatActionEnum.valueOf(floatActionEnumStr);
       mIdTitleBar.setTitle(mFloatActionEnum.getActionName());

        ActionEnum[] values = ActionEnum.values();
        MyAdapter myAdapter = new MyAdapter(values);
        mIdListview.setAdapter(myAdapter);



    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdListview = findViewById(R.id.id_listview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyAdapter extends BaseAdapter{
        ActionEnum[] mActionEnums;

        public MyAdapter(ActionEnum[] actionEnums) {
            mActionEnums = actionEnums;
        }

        @Override
        public int getCount() {
            return mActionEnums.length;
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
            // A new row view is inflated on every call and convertView is not reused, so each row
            // is built from scratch.
            View inflate = View.inflate(BinDingActivity.this, R.layout.item_listview_float, null);

            ActionEnum actionEnum = mActionEnums[position];
            TextView idTitle = inflate.findViewById(R.id.id_title);
            ImageView idImg = inflate.findViewById(R.id.id_img);
            RadioButton idRadio = inflate.findViewById(R.id.id_radio);
            idTitle.setText(actionEnum.getActionName());
            idImg.setImageResource(actionEnum.getActionImg());
            // The stored binding is read again for every row. When nothing is stored, every radio
            // button is unchecked; otherwise only the row whose action equals the stored one is
            // checked.
            ActionEnum showAction = DataUtil.getShowAction(BinDingActivity.this, mFloatActionEnum);

            if (showAction==null){
                idRadio.setChecked(false);
            }else {
                if (showAction.equals(actionEnum)) {
                    idRadio.setChecked(true);

                } else {
                    idRadio.setChecked(false);
                }
            }


            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row saves the choice at once and finishes the activity, with no
                    // separate confirm step.
                    DataUtil.setShowAction(BinDingActivity.this,mFloatActionEnum,actionEnum);
                    finish();
                }
            });

            return inflate;
        }
    }
}
