/*
 * Checks what a fresh launch leaves behind and what the data helpers guarantee; each test starts
 * the app through start() and then reads views or the SQL helpers. The first-launch test walks the
 * home, to-do and user tabs in turn by tapping their menu ids, so each findViewById after a tap
 * reads the tab just shown. The other tests cover a non-debuggable build exiting, ID and time
 * formats, to-do storage, and a second start adding no second set of samples.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;
import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;
import com.zaltevik.shhomenote.Util.DataUtil;
import com.zaltevik.shhomenote.Util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The seeds are two notes in the grid and one to-do with five sub-items. The sub-item at row 1
     * shows done, its text carrying exactly one strikethrough span, while row 2 is open and its
     * text is not Spanned at all.
     */
    @Test
    public void firstStartShowsTheSamplesOnEachTab() {
        MainActivity activity = start().get();
        assertTrue(MyApp.getContext() instanceof MyApp);

        GridView notes = activity.findViewById(R.id.id_listview);
        assertEquals(2, notes.getAdapter().getCount());
        List<String> first = texts(row(notes, 0));
        assertTrue(first.get(0), first.get(0).startsWith("使用技巧说明"));
        String sample = texts(row(notes, 1)).get(0);
        assertTrue(sample, sample.startsWith("您好，直接输入文字") && sample.contains("目前支持"));

        tap(activity.findViewById(R.id.id_menu_todo));
        // id_listview is looked up again after the tab switch, because the to-do tab shows a
        // ListView under the same id.
        ListView todos = activity.findViewById(R.id.id_listview);
        assertEquals(1, todos.getAdapter().getCount());
        ListView details = row(todos, 0).findViewById(R.id.id_second_listview);
        assertEquals(5, details.getAdapter().getCount());
        CharSequence done = ((TextView) row(details, 1).findViewById(R.id.id_text)).getText();
        CharSequence open = ((TextView) row(details, 2).findViewById(R.id.id_text)).getText();
        assertEquals(1, ((Spanned) done).getSpans(0, done.length(), StrikethroughSpan.class).length);
        assertFalse(open instanceof Spanned);

        tap(activity.findViewById(R.id.id_menu_user));
        assertEquals("当前版本：V1.0.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());

        // Click maps to the to-do action and left to the full shortcut, while up has no action and
        // yields null.
        assertEquals(ActionEnum.ToDo, DataUtil.getShowAction(activity, FloatActionEnum.click));
        assertEquals(ActionEnum.SHORTCUT_FULL, DataUtil.getShowAction(activity, FloatActionEnum.left));
        assertNull(DataUtil.getShowAction(activity, FloatActionEnum.up));
    }

    @Test
    public void releaseBuildWithAnotherSignatureExits() {
        // The flag is cleared before start(), so the launch sees a non-debuggable app. That launch
        // must finish the activity and kill its own process, which ShadowProcess records.
        MyApp.getContext().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = start().get();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void dataRules() {
        // Launching first leaves the seeded to-do in the store, which is why searchAll below holds
        // two rows with the new one at index 1.
        start();
        // IDs made in one millisecond still differ, as the first run makes three at once.
        assertNotEquals(TimeUtils.createID(), TimeUtils.createID());
        // The pattern is a four-digit year, then two-digit month and day, a space, and two-digit
        // hour, minute and second.
        assertTrue(TimeUtils.getCurrentTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A to-do saved without sub-items comes back with an empty list; saving again keeps its row.
        TodoBean todo = new TodoBean(null, TimeUtils.createID(), "a", "a", "", "", "", "", "", 0, "", false, false, false, false, true, null);
        TodoBeanSqlUtil.getInstance().add(todo);
        assertTrue(TodoBeanSqlUtil.getInstance().searchByID(todo.getTodoID()).getActionList().isEmpty());
        todo.setTodoName("b");
        TodoBeanSqlUtil.getInstance().add(todo);
        List<TodoBean> todos = TodoBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, todos.size());
        // Index 1 is the new to-do after the seed, and its name shows that the second save took
        // effect.
        assertEquals("b", todos.get(1).getTodoName());
        // An unknown ID yields null, not an empty to-do.
        assertNull(TodoBeanSqlUtil.getInstance().searchByID("missing"));
    }

    @Test
    public void secondStartDoesNotSeedAgain() {
        start();
        start();
        // After two launches there are still only the two seeded notes.
        assertEquals(2, NoteBeanSqlUtil.getInstance().searchAll().size());
    }
}
