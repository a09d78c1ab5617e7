/*
 * Shows the stored notes as a grid of cards in reverse of the database order and lets the user
 * open, edit or delete a note, or pin it to the home screen as a widget. Each onResume reloads
 * every note from NoteBeanSqlUtil and builds a fresh NoteAdapter, whose row handlers call back
 * into the fragment's own methods. Pinning runs send, which asks MyWidgetBeanSqlUtil and
 * AppWidgetManager whether a live widget already shows the note, then shows a permission dialog,
 * then calls addWidget. addWidget leaves the note type and ID in static DataUtil fields before
 * asking for the pin, so those fields hold only the latest request. Adding a note from the title
 * bar and pinning both pass through an ADSDK check unless ADSDK.mIsGDT is set.
 */
package com.zaltevik.shhomenote.MenuMark;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.shhomenote.AD.ADSDK;
import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.AddNoteActivity;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Note.EditDataBean;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.LayoutDialogUtil;
import com.zaltevik.shhomenote.Util.PhoneUtil;
import com.zaltevik.shhomenote.Widget.AppWidget2x2;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Collections;
import java.util.List;

public class MarkFragment extends Fragment {
    private static final String TAG = "MarkFragment";
    /**
     * Context used to start activities, show dialogs and look up system services.
     */
    private Context mContext;

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmptyLayout;
    GridView mIdListview;
    /**
     * Holds the last settings intent built by gotoSelfSetting; only that method writes it.
     */
    private Intent mIntent;

    /**
     * Used when the system re-creates the fragment; mContext stays null until onCreateView sets
     * it.
     */
    public MarkFragment() {

    }

    /**
     * Every handler and adapter row here uses mContext. onCreateView sets it again to the activity
     * that holds this fragment, as one that the system re-creates comes through the no-arg one.
     */
    public MarkFragment(Context context) {
        mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflating with a null parent means the root's layout params are not resolved against a
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mark, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdEmptyLayout = view.findViewById(R.id.id_empty_layout);
        mIdListview = view.findViewById(R.id.id_listview);
        // Only the back control of the title bar acts: it opens AddNoteActivity with no noteID
        // extra, unlike the row clicks, which pass one. Menu and title clicks do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // With mIsGDT set the activity opens at once; otherwise showADWith24HourCheck runs
                // first and the activity opens only if its listener reports ok as true.
                if (ADSDK.mIsGDT) {
                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ADSDK.getInstance().showADWith24HourCheck(mContext, new ADSDK.OnADActionListener() {
                        @Override
                        public void onActionExecute(boolean ok) {
                            if (ok) {
                                Intent intent = new Intent(mContext, AddNoteActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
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
        // Reloading on every resume makes notes changed while another activity was in front show
        // up on return.
        showListView();
    }

    /**
     * Rebuilds the grid from the database on each call rather than updating the old adapter; it
     * also runs after a delete.
     */
    private void showListView() {
        List<NoteBean> list = NoteBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            // Whatever order searchAll returns is reversed, so notes read as A, B, C show in the
            // grid as C, B, A.
            Collections.reverse(list);
            mIdEmptyLayout.setVisibility(View.GONE);
            NoteAdapter noteAdapter = new NoteAdapter(list);
            mIdListview.setAdapter(noteAdapter);
        } else {
            // With no notes the empty layout shows and the old rows are taken off the list.
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(null);
        }
    }

    private void send(NoteBean noteBean) {
        // Stops with a warning toast when a live widget for this note already exists; otherwise
        // shows the permission dialog.
        if (checkHasSend(noteBean)) {
            ToastUtil.warning("已存在该组件，请前往桌面查看！");
            return;
        }
        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "发送到桌面需开启相应权限：\n\n1.打开应用管理>>\n\n2.找到权限管理>>\n\n3.允许桌面快捷方式。\n\n", true, false, "前往开启", "我已开启", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isOk) {
                // isOk true goes straight to addWidget; false opens this app's system settings
                // page through gotoSelfSetting, using the application context from MyApp.
                if (isOk) {
                    addWidget(noteBean);
                } else {
                    gotoSelfSetting(MyApp.getContext());
                }
            }
        }, false);

    }

    /**
     * A stored MyWidgetBean counts only if its widget type ID equals the note ID and
     * AppWidgetManager still returns provider info for its widget ID, so a record whose widget ID
     * the manager no longer knows does not count. Below API 23 (M) the loop is skipped and the
     * result is false.
     */
    private boolean checkHasSend(NoteBean noteBean) {
        List<MyWidgetBean> list = MyWidgetBeanSqlUtil.getInstance().searchAll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (MyWidgetBean bean : list) {
                if (bean.getWidgetTypeID().equals(noteBean.getNoteID())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AppWidgetManager mAppWidgetManager = mContext.getSystemService(AppWidgetManager.class);
                        AppWidgetProviderInfo info = mAppWidgetManager.getAppWidgetInfo(bean.getWidgetID());
                        if (info != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first non-empty image path in the list, or an empty string when no entry has
     * one.
     */
    private String getImg(List<EditDataBean> mEditDataBeanList) {
        for (EditDataBean bean : mEditDataBeanList) {
            String imgPath = bean.getImgPath();
            if (!TextUtils.isEmpty(imgPath)) {
                return imgPath;
            }
        }
        return "";
    }

    /**
     * Joins every non-empty input string, each followed by two carriage returns, so entries A,
     * empty and B give "A\r\rB\r\r"; a list with only empty inputs gives an empty string.
     */
    private String getText(List<EditDataBean> mEditDataBeanList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (EditDataBean bean : mEditDataBeanList) {
            String inputStr = bean.getInputStr();
            if (!TextUtils.isEmpty(inputStr)) {
                stringBuffer.append(inputStr);
                stringBuffer.append("\r\r");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void addWidget(NoteBean noteBean) {
        // The static DataUtil fields are set before the version check, so they change even below
        // API 26 (O), where the method returns without a pin request or follow-up message.
        DataUtil.widgetType = "mark";
        DataUtil.widgetTypeID = noteBean.getNoteID();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager mAppWidgetManager;
        mAppWidgetManager = mContext.getSystemService(AppWidgetManager.class);
        ComponentName myProvider = new ComponentName(mContext, AppWidget2x2.class);
        // requestPinAppWidget asks the launcher to add an AppWidget2x2. If the user accepts, the
        // system sends successCallback, a broadcast with action successCallback, limited to this
        // package and carrying the flag extra executeAuto.
        if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent pinnedWidgetCallbackIntent = new Intent("successCallback");
            pinnedWidgetCallbackIntent.setPackage(mContext.getPackageName());
            pinnedWidgetCallbackIntent.putExtra("flag", "executeAuto");
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later request reuse the same pending
            // intent with updated extras; FLAG_MUTABLE lets the system add the new widget ID to
            // it.
            PendingIntent successCallback = PendingIntent.getBroadcast(mContext,
                    0,
                    pinnedWidgetCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
        }
        // After one second, whatever the pin outcome and even when pinning is unsupported, the
        // user sees one of two messages. When PhoneUtil reports one particular maker name, a
        // dialog explains how to add the widget by hand; otherwise a success toast appears. The
        // Handler uses the looper of the calling thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PhoneUtil.getPhoneCompany().equals("vivo")) {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示",
                            "ViVo手机不支持直接发送到桌面，请长按桌面空白地方——添加组件——原子组件——选择【桌面待办事项】即可",
                            true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isOk) {

                                }
                            }, false);
                } else {
                    ToastUtil.success("已发送到桌面，如未显示请检查权限！");
                }
            }
        }, 1000);
    }

    /**
     * 跳转到应用详情
     */
    public void gotoSelfSetting(Context context) {
        // The new-task flag lets the intent start from a non-activity context such as the
        // application context passed by send. On API 9 and above it opens the system details page
        // for this package, and any exception from starting it is caught and printed so the dialog
        // callback does not crash.
        try {
            mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the list passed in by showListView, kept as the same reference. getItem returns
     * null and getItemId returns 0 for every position, so each row reads mList directly.
     */
    private class NoteAdapter extends BaseAdapter {
        List<NoteBean> mList;

        public NoteAdapter(List<NoteBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so every row shown gets
            // its own fresh listeners.
            View item = View.inflate(mContext, R.layout.item_mark, null);
            TextView mIdText = item.findViewById(R.id.id_text);
            TextView mIdTime = item.findViewById(R.id.id_time);
            TextView mIdSend = item.findViewById(R.id.bt_send);
            ImageView mIdDel = item.findViewById(R.id.id_del);
            ImageView mIdEdit = item.findViewById(R.id.id_edit);
            ImageView mIdImgBg = item.findViewById(R.id.id_img_bg);
            NoteBean noteBean = mList.get(i);
            List<EditDataBean> mEditDataBeanList = noteBean.getMEditDataBeanList();
            mIdText.setText(getText(mEditDataBeanList));
            mIdTime.setText(noteBean.getTime());
            // colorType picks the pin drawable: 0 yellow, 1 red, 2 blue, and any other value,
            // negatives included, green.
            switch (noteBean.getColorType()) {
                case 0:
                    mIdImgBg.setBackgroundResource(R.drawable.ding_yellow);
                    break;
                case 1:
                    mIdImgBg.setBackgroundResource(R.drawable.ding_red);
                    break;
                case 2:
                    mIdImgBg.setBackgroundResource(R.drawable.ding_blue);
                    break;
                default:
                    mIdImgBg.setBackgroundResource(R.drawable.ding_green);
                    break;
            }
            // Row and edit clicks both open AddNoteActivity with the note's ID as the noteID
            // extra; the row click uses the ID captured here, and the edit click reads it again
            // from the bean.
            String noteID = noteBean.getNoteID();
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                    intent.putExtra("noteID", noteID);
                    mContext.startActivity(intent);
                }
            });
            mIdEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                    intent.putExtra("noteID", noteBean.getNoteID());
                    mContext.startActivity(intent);
                }
            });
            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "删除后将无法恢复，您确定要删除么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isOk) {
                            // After a confirmed delete the whole grid is rebuilt through
                            // showListView, which shows the empty layout when the last note is
                            // gone.
                            if (isOk) {
                                NoteBeanSqlUtil.getInstance().delByID(noteBean.getNoteID());
                                showListView();
                                ToastUtil.success("删除成功！");
                            }
                        }
                    }, false);
                }
            });
            mIdSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same ADSDK gate as the title bar: send runs at once when mIsGDT is set, and
                    // otherwise only after the ad listener reports ok.
                    if (ADSDK.mIsGDT) {
                        send(noteBean);
                    } else {
                        ADSDK.getInstance().showADWith24HourCheck(mContext, new ADSDK.OnADActionListener() {
                            @Override
                            public void onActionExecute(boolean ok) {
                                if (ok) {
                                    send(noteBean);
                                }
                            }
                        });
                    }

                }
            });
            return item;
        }
    }
}
