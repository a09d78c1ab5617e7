/*
 * Exercises the home-screen widgets end to end: a note or to-do is sent from the app through a pin
 * request, the shadow AppWidgetManager plays the launcher, and the views it holds for each widget
 * id are tapped and read back. open() must run first in each test, since it sets app, manager and
 * provider, which the helpers read. Each sent widget gets a record in MyWidgetBeanSqlUtil keyed by
 * its id; its header is read through state, and its list rows come from ListWidgetService's
 * factory for that id. Tests also check that starting the app redraws widgets and drops records of
 * widgets the launcher no longer has.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.zaltevik.shhomenote.Activity.AddNoteActivity;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBean;
import com.zaltevik.shhomenote.Bean.SQL.MyWidgetBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Widget.AppWidget2x2;
import com.zaltevik.shhomenote.Widget.ListWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Set by open() and shared by the helpers; null until open() runs.
     */
    private Application app;
    private AppWidgetManager manager;
    /**
     * The widget receiver named in the manifest. Pins, id lookups and update broadcasts all go to
     * it.
     */
    private ComponentName provider;

    @Test
    public void sendANoteToTheHomeScreen() throws Exception {
        MainActivity activity = open();
        // Store index 1 is the note shown first in the grid, the one sendNote sends.
        NoteBean note = NoteBeanSqlUtil.getInstance().searchAll().get(1);
        int id = sendNote(activity);
        assertRecord(id, "mark", note.getNoteID());
        View widget = shadowOf(manager).getViewFor(id);
        // The widget shows the note's text, trailing line breaks included, then the note's time.
        assertEquals(Arrays.asList("使用技巧说明：发送到桌面前，先打开权限——桌面快捷方式权限！\r\r", note.getTime()), texts(widget));
        ImageView bg = widget.findViewById(R.id.id_img_bg);
        assertEquals(R.drawable.ding_blue, shadowOf(bg.getDrawable()).getCreatedFromResId());

        // Tapping the widget opens the note editor for this note, passed as noteID.
        tap(widget.findViewById(R.id.id_main_layout));
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(note.getNoteID(), editor.getStringExtra("noteID"));
    }

    @Test
    public void sendAToDoAndActOnItFromTheWidget() throws Exception {
        int id = sendTodo(open(), 0);
        String todoID = TodoBeanSqlUtil.getInstance().searchAll().get(0).getTodoID();
        assertRecord(id, "todo", todoID);
        View widget = shadowOf(manager).getViewFor(id);
        // The seeded to-do is open, so its header shows the unchecked picture. Its first sub-item
        // is done, so that row is ticked and struck.
        assertEquals("示例：待办项目1 ☐", state(widget));
        RemoteViewsFactory factory = factory(id);
        assertEquals(5, factory.getCount());
        assertEquals("子项目1 ✓ -", state(factory.getViewAt(0).apply(app, null)));

        // The header pictures toggle the stored to-do, and the widget redraws at once: unchecked
        // turns it done and struck, and checked turns it back to open.
        tap(widget.findViewById(R.id.img_uncheck));
        assertTrue(TodoBeanSqlUtil.getInstance().searchByID(todoID).getHasDone());
        assertEquals("示例：待办项目1 ✓ -", state(widget));
        tap(widget.findViewById(R.id.img_checked));
        assertFalse(TodoBeanSqlUtil.getInstance().searchByID(todoID).getHasDone());
        assertEquals("示例：待办项目1 ☐", state(widget));

        // Each row's pictures act on that row's sub-item only.
        tapRow(widget, 2, factory.getViewAt(2), R.id.img_uncheck);
        tapRow(widget, 0, factory.getViewAt(0), R.id.img_checked);
        TodoBean todo = TodoBeanSqlUtil.getInstance().searchByID(todoID);
        // The string lists the to-do, then sub-items 1, 2 and 0. Sub-item 1 was already done in
        // the seed, 2 was just ticked and 0 just cleared.
        assertEquals("false true true false", todo.getHasDone() + " " + todo.getActionList().get(1).isHasDone() + " "
                + todo.getActionList().get(2).isHasDone() + " " + todo.getActionList().get(0).isHasDone());
        // Reloads the factory before its rows are checked.
        factory.onDataSetChanged();
        assertEquals("子项目3 ✓ -", state(factory.getViewAt(2).apply(app, null)));
        assertEquals("子项目1 ☐", state(factory.getViewAt(0).apply(app, null)));

        // "+" opens the app, which asks for the new sub-item.
        tap(widget.findViewById(R.id.id_add));
        // The started intent builds the activity the widget asked for. It prompts, and typing adds
        // a sixth sub-item that starts open.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        type("买牛奶");
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, TodoBeanSqlUtil.getInstance().searchByID(todoID).getActionList().size());
        factory.onDataSetChanged();
        assertEquals("买牛奶 ☐", state(factory.getViewAt(5).apply(app, null)));
    }

    @Test
    public void openingTheAppRedrawsWidgetsAndForgetsRemovedOnes() throws Exception {
        MainActivity activity = open();
        NoteBean note = NoteBeanSqlUtil.getInstance().searchAll().get(1);
        int noteWidget = sendNote(activity);
        int todoWidget = sendTodo(activity, 0);
        // A later update of every widget keeps the records they have.
        update(manager.getAppWidgetIds(provider));
        assertRecord(noteWidget, "mark", note.getNoteID());
        // The record of a widget the launcher no longer has.
        MyWidgetBeanSqlUtil.getInstance().add(new MyWidgetBean(null, 99, "", "mark", note.getNoteID(), "", ""));

        // Renames the first to-do through its menu, then starts the app again. That start must
        // redraw the to-do widget with the new name and remove record 99, leaving the two real
        // records.
        tap(first(activity).findViewById(R.id.id_more));
        menu(1);
        type("买酸奶");
        start();
        assertEquals("买酸奶 ☐", state(shadowOf(manager).getViewFor(todoWidget)));
        assertNull(MyWidgetBeanSqlUtil.getInstance().searchByID(99));
        assertEquals(2, MyWidgetBeanSqlUtil.getInstance().searchAll().size());

        // Deleting what the widgets show, opening the app, tapping the widget.
        tap(first(activity).findViewById(R.id.id_more));
        menu(2);
        tap(activity.findViewById(R.id.id_menu_home));
        // The note is deleted through its row's delete button, confirmed with the dialog's
        // positive button.
        tap(first(activity).findViewById(R.id.id_del));
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(NoteBeanSqlUtil.getInstance().searchByID(note.getNoteID()));
        start();
        View widget = shadowOf(manager).getViewFor(todoWidget);
        // With its to-do gone, the widget keeps the last name drawn, ignores the tap, and its list
        // has no rows. The note widget still shows the deleted note's time.
        tap(widget.findViewById(R.id.img_uncheck));
        assertEquals("买酸奶 ☐", state(widget));
        assertEquals(0, factory(todoWidget).getCount());
        assertEquals(note.getTime(), texts(shadowOf(manager).getViewFor(noteWidget)).get(1));
    }

    @Test
    public void twoToDoWidgetsWithNeighbouringIdsEachActOnTheirOwnToDo() throws Exception {
        // The system's factories outlive a test, as they outlive a widget: earlier tests' widgets with these ids left theirs.
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
        MainActivity activity = open();
        int noteWidget = sendNote(activity);
        tap(activity.findViewById(R.id.id_menu_todo));
        tap(activity.findViewById(R.id.titlebar_back));
        type("给猫买粮");
        // A second to-do with one sub-item, added at row 1, gives the second widget different
        // data.
        tap(row(activity.<AdapterView<?>>findViewById(R.id.id_listview), 1).findViewById(R.id.id_add));
        type("猫粮");
        int first = sendTodo(activity, 0);
        int second = sendTodo(activity, 1);
        // The two pinned ids are consecutive, the neighbouring case this test is about.
        assertEquals(first + 1, second);
        String firstID = TodoBeanSqlUtil.getInstance().searchAll().get(0).getTodoID();

        // The header buttons of each widget act on its own to-do.
        tap(shadowOf(manager).getViewFor(first).findViewById(R.id.img_uncheck));
        tap(shadowOf(manager).getViewFor(second).findViewById(R.id.img_uncheck));
        tap(shadowOf(manager).getViewFor(second).findViewById(R.id.img_checked));
        assertEquals("示例：待办项目1 ✓ -", state(shadowOf(manager).getViewFor(first)));
        assertEquals("给猫买粮 ☐", state(shadowOf(manager).getViewFor(second)));
        tap(shadowOf(manager).getViewFor(first).findViewById(R.id.id_add));
        // The + on the first widget starts the app with that widget's to-do ID.
        assertEquals(firstID, shadowOf(app).getNextStartedActivity().getStringExtra("todoID"));

        // Bound as the system binds them, one service, each widget's list shows and changes its own to-do.
        ListWidgetService service = Robolectric.setupService(ListWidgetService.class);
        List<String> rows = new ArrayList<>();
        for (int id : new int[]{first, second}) {
            View widget = shadowOf(manager).getViewFor(id);
            AdapterView<?> list = widget.findViewById(R.id.id_listivew);
            // Each widget's adapter holds the service intent for its own id, and binding with it
            // returns the factory stub that serves that widget.
            IRemoteViewsFactory bound = (IRemoteViewsFactory) service.onBind(((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent());
            bound.onDataSetChanged();
            rows.add(bound.getCount() + " " + state(bound.getViewAt(0).apply(app, null)));
            // The first widget's row 0 is done, so its checked picture is tapped to clear it; the
            // second's row 0 is open and gets ticked.
            tapRow(widget, 0, bound.getViewAt(0), id == first ? R.id.img_checked : R.id.img_uncheck);
        }
        assertEquals("[5 子项目1 ✓ -, 1 猫粮 ☐]", rows.toString());
        List<TodoBean> todos = TodoBeanSqlUtil.getInstance().searchAll();
        // Both first sub-items end flipped: the seed's is now open and the new one is done.
        assertEquals("false true", todos.get(0).getActionList().get(0).isHasDone() + " " + todos.get(1).getActionList().get(0).isHasDone());

        // A note widget beside them still opens its own note.
        tap(shadowOf(manager).getViewFor(noteWidget).findViewById(R.id.id_main_layout));
        // The note widget, pinned first, still opens store note 1.
        assertEquals(NoteBeanSqlUtil.getInstance().searchAll().get(1).getNoteID(), shadowOf(app).getNextStartedActivity().getStringExtra("noteID"));
    }

    /** Starts the app with a launcher that takes pin requests for the manifest's widget. */
    private MainActivity open() throws Exception {
        MainActivity activity = start().get();
        app = activity.getApplication();
        manager = AppWidgetManager.getInstance(app);
        provider = new ComponentName(app, AppWidget2x2.class);
        // The manifest's receiver must point at the widget info XML through its provider
        // meta-data.
        assertEquals(R.xml.app_widget2x2_info, app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        // Registering the provider and turning on pin support lets pin requests succeed, so pinned
        // ids show up under provider.
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        return activity;
    }

    /**
     * Opens the send dialog: "前往开启" opens the app's settings, "我已开启" pins a widget that the launcher
     * then updates; sending again is refused. Returns the new widget's id.
     */
    private int send(Runnable open) {
        open.run();
        // The negative button must open this app's details page in system settings.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        int before = manager.getAppWidgetIds(provider).length;
        open.run();
        press(AlertDialog.BUTTON_POSITIVE);
        int[] ids = manager.getAppWidgetIds(provider);
        assertEquals(before + 1, ids.length);
        // The new widget is taken as the largest id in the list.
        int id = Arrays.stream(ids).max().getAsInt();
        update(id);
        // Advances the main looper by one second, so work posted after the pin has run before the
        // toast is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("已发送到桌面，如未显示请检查权限！", ShadowToast.getTextOfLatestToast());
        open.run();
        assertEquals("已存在该组件，请前往桌面查看！", ShadowToast.getTextOfLatestToast());
        // A refused send shows only the toast; no dialog opens.
        assertNull(dialog());
        return id;
    }

    private int sendNote(MainActivity activity) {
        // The send button of the first grid row, which is the note at store index 1.
        return send(() -> tap(first(activity).findViewById(R.id.bt_send)));
    }

    private int sendTodo(MainActivity activity, int i) {
        tap(activity.findViewById(R.id.id_menu_todo));
        return send(() -> {
            // Item 0 of a to-do's menu is the send entry.
            tap(row(activity.<AdapterView<?>>findViewById(R.id.id_listview), i).findViewById(R.id.id_more));
            menu(0);
        });
    }

    private static View first(MainActivity activity) {
        return row(activity.<AdapterView<?>>findViewById(R.id.id_listview), 0);
    }

    private RemoteViewsFactory factory(int id) {
        // A new service on each call; the widget id extra decides which widget's rows the factory
        // gives.
        return Robolectric.setupService(ListWidgetService.class)
                .onGetViewFactory(new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    private void update(int... ids) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Idles so the receiver's work and any redraws have run before the caller checks.
        idle();
    }

    private static void assertRecord(int id, String type, String typeID) {
        MyWidgetBean bean = MyWidgetBeanSqlUtil.getInstance().searchByID(id);
        // Type and type ID go into one string, so a failure shows both.
        assertEquals(type + " " + typeID, bean.getWidgetType() + " " + bean.getWidgetTypeID());
    }

    /** Taps a picture in row i of the widget's list, drawn from views; the row is marked as a list item as the launcher's adapter does. */
    private void tapRow(View widget, int i, RemoteViews views, int picture) {
        View row = row(widget.<AdapterView<?>>findViewById(R.id.id_listivew), i);
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // reapply draws views into the existing row view, so the tapped picture is the one views
        // set up.
        views.reapply(app, row);
        tap(row.findViewById(picture));
    }

    /** Title, then ✓ or ☐ for the picture shown, then - when the title is struck through. */
    private static String state(View view) {
        CharSequence title = ((TextView) view.findViewById(R.id.id_title)).getText();
        // The title counts as struck only with exactly one strikethrough span.
        boolean struck = title instanceof Spanned && ((Spanned) title).getSpans(0, title.length(), StrikethroughSpan.class).length == 1;
        return title + (view.findViewById(R.id.img_checked).getVisibility() == View.VISIBLE ? " ✓" : "")
                + (view.findViewById(R.id.img_uncheck).getVisibility() == View.VISIBLE ? " ☐" : "") + (struck ? " -" : "");
    }
}
