/*
 * Hosts the app's main screen, where a bottom navigation bar swaps three fragments into one frame
 * and the notes fragment is shown first. onCreate binds the views before setMenu, because setMenu
 * attaches its listener to mNavigation and selecting the home item fires the first fragment
 * transaction. On a first launch, as recorded by a DataUtil flag, it writes two sample notes and
 * one sample to-do through the SQL helper singletons, stores the default float-button actions,
 * then clears the flag. Each resume asks the app object to refresh its widgets.
 */
package com.zaltevik.shhomenote.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.ToDoDetailBean;
import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;
import com.zaltevik.shhomenote.Fragment.AboutFragment;
import com.zaltevik.shhomenote.MenuMark.MarkFragment;
import com.zaltevik.shhomenote.MenuTodo.TodoFragment;
import com.zaltevik.shhomenote.Note.EditDataBean;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.ActivityUtil;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.DebugUtli;
import com.zaltevik.shhomenote.Util.TimeUtils;
import com.zaltevik.shhomenote.Widget.AppWidget2x2;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * All three fragments are created once in setMenu and reused on every tab switch, so switching
     * tabs reuses each instance instead of building a new one.
     */
    private MarkFragment mMarkFragment;
    private AboutFragment mAboutFragment;
    private TodoFragment mTodoFragment;

    FrameLayout mIdMainFramelayout;
    BottomNavigationView mNavigation;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before setMenu, which calls methods on mNavigation and would hit a null
        // reference if the views were not bound yet.
        initView();
        setMenu();
        // The "+" of a to-do widget opens this screen to ask for the new sub-item.
        if (getIntent().hasExtra("todoID")) {
            AppWidget2x2.addTodoDetail(MainActivity.this, getIntent().getStringExtra("todoID"));
        }

        // initFirtData clears this flag only as its last step, so if any earlier insert throws,
        // the flag stays set and seeding runs again on the next launch.
        if (DataUtil.getFisrtData(MyApp.getContext())) {
            initFirtData();
        }

        // In non-debug builds, the app exits through MyApp when YYSDK rejects this sign string.
        // Debug builds skip the check.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSignString("2c2f7441b196cb9205285e775e52ebcc")) {
            MyApp.getInstance().exit();
        }

        // In debug builds only, a long press on the bottom bar opens xinglhomenoteMenuActivity001.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mNavigation.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, xinglhomenoteMenuActivity001.class);
                    return true;
                }
            });
        }
    }

    private void initFirtData() {
        // 初始化新手引导文字
        List<EditDataBean> editDataBeanList0 = new ArrayList<>();
        EditDataBean editDataBean0 = new EditDataBean();
        editDataBean0.setInputStr("您好，直接输入文字可以添加，也可以点击底部A按钮设置样式哦！");
        editDataBeanList0.add(editDataBean0);
        EditDataBean editDataBean4 = new EditDataBean();
        editDataBean4.setInputStr("目前支持：输入文字、插入图片、语音转文字、拍照、手绘、复制剪切板内容");
        editDataBeanList0.add(editDataBean4);

        // Each seeded row gets its own TimeUtils.createID() value and the current time. The two
        // sample notes differ in the fourth-from-last argument, 1 here and 2 below.
        NoteBean noteBean0 = new NoteBean(null, TimeUtils.createID(), "桌面记事本示例1", "", "", "", "", "", "", 0, TimeUtils.getCurrentTime(), false, false, false, 1, editDataBeanList0);
        NoteBeanSqlUtil.getInstance().add(noteBean0);

        // 初始化新手引导文字
        List<EditDataBean> editDataBeanList1 = new ArrayList<>();
        EditDataBean editDataBean5 = new EditDataBean();
        editDataBean5.setInputStr("使用技巧说明：发送到桌面前，先打开权限——桌面快捷方式权限！");
        editDataBeanList1.add(editDataBean5);

        NoteBean noteBean1 = new NoteBean(null, TimeUtils.createID(), "使用技巧说明", "", "", "", "", "", "", 0, TimeUtils.getCurrentTime(), false, false, false, 2, editDataBeanList1);
        NoteBeanSqlUtil.getInstance().add(noteBean1);

        // 初始化待办
        List<ToDoDetailBean> toDoDetailBeanList = new ArrayList<>();

        // The first two sub-items pass true as the last argument and the other three pass false,
        // so the sample list holds both states.
        ToDoDetailBean toDoDetailBean0 = new ToDoDetailBean("子项目1", TimeUtils.getCurrentTime(), "", true);
        toDoDetailBeanList.add(toDoDetailBean0);
        ToDoDetailBean toDoDetailBean1 = new ToDoDetailBean("子项目2", TimeUtils.getCurrentTime(), "", true);
        toDoDetailBeanList.add(toDoDetailBean1);
        ToDoDetailBean toDoDetailBean2 = new ToDoDetailBean("子项目3", TimeUtils.getCurrentTime(), "", false);
        toDoDetailBeanList.add(toDoDetailBean2);
        ToDoDetailBean toDoDetailBean3 = new ToDoDetailBean("子项目4", TimeUtils.getCurrentTime(), "", false);
        toDoDetailBeanList.add(toDoDetailBean3);
        ToDoDetailBean toDoDetailBean4 = new ToDoDetailBean("子项目5", TimeUtils.getCurrentTime(), "", false);
        toDoDetailBeanList.add(toDoDetailBean4);

        TodoBean todoBean0 = new TodoBean(null, TimeUtils.createID(), "示例：待办项目1", "示例：待办项目1", "", "", "", "", "", 0, TimeUtils.getCurrentTime(), false, false, false, false, true, toDoDetailBeanList);
        TodoBeanSqlUtil.getInstance().add(todoBean0);


        // 设置点击与左滑默认方式
        DataUtil.setShowAction(MainActivity.this, FloatActionEnum.click, ActionEnum.ToDo);
        DataUtil.setShowAction(MainActivity.this, FloatActionEnum.left, ActionEnum.SHORTCUT_FULL);
        // The flag is cleared last, after both sample notes, the sample to-do and the two default
        // actions have been saved.
        DataUtil.setFisrtData(MyApp.getContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to this screen, including right after onCreate, so widget
        // contents are refreshed each time the screen comes back.
        MyApp.getInstance().updateWidgetList();
    }

    private void setMenu() {
        mTodoFragment = new TodoFragment(MainActivity.this);
        mMarkFragment = new MarkFragment(MainActivity.this);
        mAboutFragment = new AboutFragment(MainActivity.this);

        // The helper gets the navigation view before any item is selected or any listener is set.
        MainActivityHelper.disableShiftMode(mNavigation);

        mNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.id_menu_home:
                                // commitAllowingStateLoss lets the swap run even after the
                                // activity has saved its state. A swap made at that point can be
                                // lost if the activity is later restored.
                                getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mMarkFragment).commitAllowingStateLoss();
                                break;
                            case R.id.id_menu_todo:
                                getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mTodoFragment).commitAllowingStateLoss();
                                break;
                            case R.id.id_menu_user:
                                getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mAboutFragment).commitAllowingStateLoss();
                                break;
                        }
                        // Returning true for every id, including ids with no case above, marks the
                        // tapped item as selected.
                        return true;
                    }
                });
        // Selecting home here triggers the listener set above, which loads mMarkFragment as the
        // first fragment. Moving this call before setOnNavigationItemSelectedListener would leave
        // the frame empty.
        mNavigation.setSelectedItemId(R.id.id_menu_home);
    }


    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }
}
