package com.zaltevik.shhomenote.MenuTodo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.ToDoDetailBean;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.EditDialogUtil;
import com.zaltevik.shhomenote.Util.LayoutDialogUtil;
import com.zaltevik.shhomenote.Util.TimeUtils;
import com.zaltevik.shhomenote.View.MyListView;
import com.zaltevik.shhomenote.Widget.AppWidget2x2;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class TodoFragment extends Fragment {

    /**
     * The three view fields are only filled in onCreateView, so setTitle and showListView must not
     * run before it.
     */
    TitleBarView mIdTitleBar;
    LinearLayout mIdEmptyLayout;
    ListView mIdListview;
    private Context mContext;

    public TodoFragment() {

    }

    /**
     * Rows, dialogs and widget lookups all use mContext. onCreateView sets it again to the
     * activity that holds this fragment, as one that the system re-creates comes through the
     * no-argument constructor.
     */
    public TodoFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity replaces whatever the constructor stored, so a fragment re-created by the
        // system through the empty constructor still has a context before any row or dialog needs
        // one.
        mContext = getActivity();
        // With a null parent the root view's own layout parameters from the XML are not applied,
        // and the view is not attached here; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_todo, null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdEmptyLayout = view.findViewById(R.id.id_empty_layout);
        mIdListview = view.findViewById(R.id.id_listview);
        // Only the listener is set here; the list itself is filled by onResume, which runs after
        // the view exists.
        setTitle();
        return view;
    }

    private void setTitle() {
        // The title bar's back button acts as the add button, while title and menu clicks do
        // nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                addTodo();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }

    private void addTodo() {
        // The dialog opens with an empty text and only calls back once the user confirms a value.
        EditDialogUtil.getInstance().editTodo(mContext, "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String value) {
                // A new bean is built from the entered text, an ID from TimeUtils.createID and the
                // current time, then stored before the list is reloaded so the new row shows.
                TodoBeanSqlUtil.getInstance().add(new TodoBean(null, TimeUtils.createID(), value, value, "", "", "", "", "", 0, TimeUtils.getCurrentTime(), false, false, false, false, true, null));
                ToastUtil.success("添加成功！");
                showListView();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect changes saved while the fragment was
        // hidden.
        showListView();
    }

    private void showListView() {
        // A new adapter is built from a fresh database read each time, so any bean objects held by
        // old rows stop being shown.
        List<TodoBean> list = TodoBeanSqlUtil.getInstance().searchAll();
        // With no rows the empty layout shows and the old rows are taken off the list.
        if (list.size() > 0) {
            mIdEmptyLayout.setVisibility(View.GONE);
            mIdListview.setAdapter(new TodoAdapter(list));
        } else {
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(null);
        }
    }

    /**
     * Holds the list read in showListView; rows read beans from mList directly, which is why
     * getItem and getItemId below return null and 0 for every position.
     */
    private class TodoAdapter extends BaseAdapter {
        private List<TodoBean> mList;

        public TodoAdapter(List<TodoBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A new row is inflated on each call and convertView is ignored, so the listeners set
            // below always capture this row's own bean and views rather than a recycled row's.
            View view = View.inflate(mContext, R.layout.item_todo, null);
            LinearLayout mIdMainLayout = view.findViewById(R.id.id_main_layout);
            ImageView mImgUncheck = view.findViewById(R.id.img_uncheck);
            ImageView mImgChecked = view.findViewById(R.id.img_checked);
            TextView mIdText = view.findViewById(R.id.id_text);
            TextView mIdTime = view.findViewById(R.id.id_time);
            ImageView mIdAdd = view.findViewById(R.id.id_add);
            ImageView mIdExpan = view.findViewById(R.id.id_expan);
            ImageView mIdMore = view.findViewById(R.id.id_more);
            MyListView mIdSecondListview = view.findViewById(R.id.id_second_listview);


            TodoBean bean = mList.get(position);
            if (bean.getHasDone()) {
                mImgChecked.setVisibility(View.VISIBLE);
                mImgUncheck.setVisibility(View.GONE);
                String s = bean.getTodoName();
                SpannableString spannableString = new SpannableString(s);
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 0, s.length(), 0);
                mIdText.setText(spannableString);
            } else {
                mImgChecked.setVisibility(View.GONE);
                mImgUncheck.setVisibility(View.VISIBLE);
                mIdText.setText(bean.getTodoName());
            }
            mIdTime.setText(bean.getTime());

            // This block decides whether the expand button shows: only when the action list is
            // non-null and has at least one item.
            List<ToDoDetailBean> secondActionList = bean.getActionList();
            if (secondActionList != null) {
                if (secondActionList.size() > 0) {
                    mIdSecondListview.setVisibility(View.VISIBLE);
                    mIdExpan.setVisibility(View.VISIBLE);
                    // SecondAdapter receives the same bean and the same list object, so its edits
                    // change this bean and are saved through it.
                    mIdSecondListview.setAdapter(new SecondAdapter(bean, secondActionList));
                } else {
                    mIdExpan.setVisibility(View.GONE);
                    mIdSecondListview.setVisibility(View.GONE);
                }
            } else {
                mIdExpan.setVisibility(View.GONE);
                mIdSecondListview.setVisibility(View.GONE);
            }
            // This later block sets the sub-list's visibility from the bean's expand flag,
            // overriding what the block above set for the sub-list.
            if (bean.getIsExpan()) {
                mIdExpan.setImageResource(R.drawable.expan_up);
                mIdSecondListview.setVisibility(View.VISIBLE);
            } else {
                mIdExpan.setImageResource(R.drawable.expan_down);
                mIdSecondListview.setVisibility(View.GONE);
            }

            // Clicking flips the expand flag, updates the icon and sub-list at once, then saves
            // the bean so the state survives the next reload.
            mIdExpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getIsExpan()) {
                        bean.setIsExpan(false);
                        mIdSecondListview.setVisibility(View.GONE);
                        mIdExpan.setImageResource(R.drawable.expan_down);
                    } else {
                        bean.setIsExpan(true);
                        mIdSecondListview.setVisibility(View.VISIBLE);
                        mIdExpan.setImageResource(R.drawable.expan_up);
                    }
                    TodoBeanSqlUtil.getInstance().add(bean);
                }
            });
            mIdAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditDialogUtil.getInstance().editTodo(mContext, "", new EditDialogUtil.EditMethod() {
                        @Override
                        public void edit(String value) {
                            List<ToDoDetailBean> list = bean.getActionList();
                            if (list == null) list = new ArrayList<>();
                            list.add(new ToDoDetailBean(value, TimeUtils.getCurrentTime(), "", false));
                            bean.setActionList(list);
                            TodoBeanSqlUtil.getInstance().add(bean);
                            notifyDataSetChanged();
                            ToastUtil.success("添加成功！");
                        }
                    });
                }
            });

            mIdMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getHasDone()) {
                        bean.setHasDone(false);
                        mImgChecked.setVisibility(View.GONE);
                        mImgUncheck.setVisibility(View.VISIBLE);
                        mIdText.setText(bean.getTodoName());
                    } else {
                        bean.setHasDone(true);
                        mImgChecked.setVisibility(View.VISIBLE);
                        mImgUncheck.setVisibility(View.GONE);
                        String s = bean.getTodoName();
                        SpannableString spannableString = new SpannableString(s);
                        StrikethroughSpan span = new StrikethroughSpan();
                        spannableString.setSpan(span, 0, s.length(), 0);
                        mIdText.setText(spannableString);
                    }
                    TodoBeanSqlUtil.getInstance().add(bean);
                }
            });

            mIdMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.edit00, "发送桌面", ""));
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.edit00, "重新编辑", ""));
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.vv_del, "删除待办", ""));
                    LayoutDialogUtil.getInstance().buttomMenuListDialog(mContext, list, new EditDialogUtil.OnMenuClickListener() {
                        @Override
                        public void click(int position) {
                            // The cases follow the order of the menu list built above: 0 sends to
                            // the desktop, 1 renames, 2 deletes.
                            switch (position) {
                                case 0:
                                    if (checkHasSend(bean)) {
                                        ToastUtil.warning("已存在该组件，请前往桌面查看！");
                                    } else {
                                        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "发送到桌面需开启相应权限：\n" + "\n" + "1.打开应用管理>>\n" + "\n" + "2.找到权限管理>>\n" + "\n" + "3.允许桌面快捷方式。\n" + "\n", true, false, "前往开启", "我已开启", new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean flag) {
                                                // A true result pins the widget and a false one
                                                // opens this app's settings page.
                                                if (flag) {
                                                    addWidget(bean);
                                                } else {
                                                    gotoSelfSetting(MyApp.getContext());
                                                }
                                            }
                                        }, false);
                                    }
                                    break;
                                case 1:
                                    EditDialogUtil.getInstance().editTodo(mContext, bean.getTodoName(), new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String value) {
                                            // Renaming also clears the done flag, and setting
                                            // plain text removes any strikethrough left from the
                                            // done state.
                                            bean.setTodoName(value);
                                            bean.setHasDone(false);
                                            mImgChecked.setVisibility(View.GONE);
                                            mImgUncheck.setVisibility(View.VISIBLE);
                                            mIdText.setText(value);
                                            TodoBeanSqlUtil.getInstance().add(bean);
                                            ToastUtil.success("保存成功！");
                                        }
                                    });
                                    break;
                                case 2:
                                    // After the delete the whole list is read again instead of
                                    // notifying this adapter, because mList still holds the
                                    // deleted bean.
                                    TodoBeanSqlUtil.getInstance().delByID(bean.getTodoID());
                                    ToastUtil.success("删除成功！");
                                    showListView();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, false);
                }
            });
            return view;
        }
    }

    private class SecondAdapter extends BaseAdapter {
        private TodoBean mTodoBean;
        private List<ToDoDetailBean> mBeanList;

        public SecondAdapter(TodoBean todoBean, List<ToDoDetailBean> beanList) {
            this.mTodoBean = todoBean;
            this.mBeanList = beanList;
        }

        @Override
        public int getCount() {
            return mBeanList.size();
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
            // As with the outer rows, a fresh view per call keeps each listener tied to this
            // sub-item and its position.
            View view = View.inflate(mContext, R.layout.item_todo_second, null);
            LinearLayout mIdMainLayout = view.findViewById(R.id.id_main_layout);
            ImageView mImgUncheck = view.findViewById(R.id.img_uncheck);
            ImageView mImgChecked = view.findViewById(R.id.img_checked);
            TextView mIdText = view.findViewById(R.id.id_text);
            TextView mIdTime = view.findViewById(R.id.id_time);
            ImageView mIdMore = view.findViewById(R.id.id_more);

            ToDoDetailBean detailBean = mBeanList.get(position);

            if (detailBean.isHasDone()) {
                mImgChecked.setVisibility(View.VISIBLE);
                mImgUncheck.setVisibility(View.GONE);
                String s = detailBean.getName();
                SpannableString spannableString = new SpannableString(s);
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 0, s.length(), 0);
                mIdText.setText(spannableString);
            } else {
                mImgChecked.setVisibility(View.GONE);
                mImgUncheck.setVisibility(View.VISIBLE);
                mIdText.setText(detailBean.getName());
            }
            mIdTime.setText(detailBean.getTime());

            mIdMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailBean.isHasDone()) {
                        detailBean.setHasDone(false);
                        mImgChecked.setVisibility(View.GONE);
                        mImgUncheck.setVisibility(View.VISIBLE);
                        mIdText.setText(detailBean.getName());
                    } else {
                        detailBean.setHasDone(true);
                        mImgChecked.setVisibility(View.VISIBLE);
                        mImgUncheck.setVisibility(View.GONE);
                        String s = detailBean.getName();
                        SpannableString spannableString = new SpannableString(s);
                        StrikethroughSpan span = new StrikethroughSpan();
                        spannableString.setSpan(span, 0, s.length(), 0);
                        mIdText.setText(spannableString);
                    }
                    // detailBean already came from this position, so set stores the same object;
                    // the list is then attached to the parent again and the whole parent bean is
                    // saved.
                    mBeanList.set(position, detailBean);
                    mTodoBean.setActionList(mBeanList);
                    TodoBeanSqlUtil.getInstance().add(mTodoBean);
                }
            });

            mIdMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.edit00, "重新编辑", ""));
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.vv_del, "删除待办", ""));
                    LayoutDialogUtil.getInstance().buttomMenuListDialog(mContext, list, new EditDialogUtil.OnMenuClickListener() {
                        @Override
                        public void click(int menuIndex) {
                            switch (menuIndex) {
                                case 0:
                                    EditDialogUtil.getInstance().editTodo(mContext, detailBean.getName(), new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String value) {
                                            detailBean.setName(value);
                                            detailBean.setHasDone(false);
                                            mBeanList.set(position, detailBean);
                                            mTodoBean.setActionList(mBeanList);
                                            mImgChecked.setVisibility(View.GONE);
                                            mImgUncheck.setVisibility(View.VISIBLE);
                                            mIdText.setText(value);
                                            TodoBeanSqlUtil.getInstance().add(mTodoBean);
                                            ToastUtil.success("保存成功！");
                                        }
                                    });
                                    break;
                                case 1:
                                    // Removing shifts every later sub-item down by one, and
                                    // notifyDataSetChanged rebuilds the rows so the positions
                                    // captured by their listeners match again; for example, after
                                    // removing index 1 of three, the old index 2 becomes index 1.
                                    mBeanList.remove(position);
                                    mTodoBean.setActionList(mBeanList);
                                    TodoBeanSqlUtil.getInstance().add(mTodoBean);
                                    notifyDataSetChanged();
                                    ToastUtil.success("删除成功！");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, false);
                }
            });
            return view;
        }
    }


    private boolean checkHasSend(TodoBean bean) {
        boolean isUsed = false;
        List<MyWidgetBean> widgetBeanList = MyWidgetBeanSqlUtil.getInstance().searchAll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (MyWidgetBean b : widgetBeanList) {
                int widgetID = b.getWidgetID();
                if (b.getWidgetTypeID().equals(bean.getTodoID())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AppWidgetManager mWidgetManager = mContext.getSystemService(AppWidgetManager.class);
                        // getAppWidgetInfo returns null for widget IDs that are no longer bound,
                        // so records left over from widgets removed from the desktop do not count;
                        // for example, with two matching records where only the second widget
                        // exists, the loop skips the first and returns true at the second.
                        AppWidgetProviderInfo info = mWidgetManager.getAppWidgetInfo(widgetID);
                        if (info != null) {
                            isUsed = true;
                            break;
                        }
                    }
                }
            }
        }
        return isUsed;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void addWidget(TodoBean bean) {
        DataUtil.widgetType = "todo";
        DataUtil.widgetTypeID = bean.getTodoID();

        // Pinning needs Android O and a launcher that supports pin requests; in any other case
        // nothing happens and no toast shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager mWidgetManager = mContext.getSystemService(AppWidgetManager.class);
            ComponentName myProvider = new ComponentName(mContext, AppWidget2x2.class);
            if (mWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent pinnedWidgetCallbackIntent = new Intent("successCallback");
                pinnedWidgetCallbackIntent.putExtra("flag", "executeAuto");
                // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same pending
                // broadcast and replaces its extras; FLAG_IMMUTABLE keeps the system from changing
                // the intent.
                PendingIntent successCallback = PendingIntent.getBroadcast(mContext, 0, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                // The toast shows as soon as the request is made, before the user has accepted or
                // refused the pin.
                ToastUtil.success("已发送到桌面，如未显示请检查权限！");
            }
        }
    }


    private Intent mIntent;

    /**
     * Opens the system page where the user can grant the permission the send-to-desktop dialog
     * describes.
     */
    public void gotoSelfSetting(Context context) {
        try {
            mIntent = new Intent();
            // NEW_TASK lets startActivity work when the given context is not an activity, as with
            // the one passed from the dialog above.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The two version checks cover every SDK level, so one of the two ways to open the
            // app's detail page is always set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                mIntent.setData(uri);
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


}
