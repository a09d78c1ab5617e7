package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Bean.SQL.TodoBean;
import com.zaltevik.shhomenote.Bean.SQL.TodoBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * Each call builds a new activity, so rows read from it come from the store and not from views
     * changed earlier in the test.
     */
    private MainActivity openTab() {
        MainActivity activity = start().get();
        tap(activity.findViewById(R.id.id_menu_todo));
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.id_listview);
    }

    /**
     * A row counts as struck only when its text is a Spanned holding exactly one strikethrough
     * span; a plain String, as an open item shows, counts as not struck.
     */
    private static boolean struck(View row) {
        CharSequence text = ((TextView) row.findViewById(R.id.id_text)).getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StrikethroughSpan.class).length == 1;
    }

    @Test
    public void addTickRenameAndDeleteAToDo() {
        MainActivity activity = openTab();
        // On this tab the title bar's back id adds a to-do. After the name is typed the list holds
        // 2 rows, the seed at 0 and the new one at 1.
        tap(activity.findViewById(R.id.titlebar_back));
        type("买牛奶");
        assertEquals(2, list(activity).getAdapter().getCount());
        View row = row(list(activity), 1);
        assertEquals("买牛奶", ((TextView) row.findViewById(R.id.id_text)).getText().toString());

        tap(row.findViewById(R.id.id_main_layout));
        assertTrue(struck(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_checked).getVisibility());
        // The tick must survive a reopen, read here from a new activity's row 1.
        assertTrue(struck(row(list(openTab()), 1)));

        activity = openTab();
        row = row(list(activity), 1);
        // On the fresh activity one tap clears the tick and a second sets it again, so the rename
        // below starts from a done to-do.
        tap(row.findViewById(R.id.id_main_layout));
        assertFalse(struck(row));
        tap(row.findViewById(R.id.id_main_layout));
        tap(row.findViewById(R.id.id_more));
        menu(1);
        type("买酸奶");
        // Renaming leaves the to-do open: the row loses its strike and the stored hasDone is
        // false.
        assertFalse(struck(row));
        TodoBean stored = TodoBeanSqlUtil.getInstance().searchAll().get(1);
        assertEquals("买酸奶", stored.getTodoName());
        assertFalse(stored.getHasDone());

        activity = openTab();
        // Deleting from the last row down keeps index i valid, since each delete shifts the later
        // rows up: row 1 goes first, then row 0.
        for (int i = 1; i >= 0; i--) {
            tap(row(list(activity), i).findViewById(R.id.id_more));
            menu(2);
        }
        assertTrue(TodoBeanSqlUtil.getInstance().searchAll().isEmpty());
        // With nothing left the list has no adapter at all, and a reopened tab shows the empty
        // layout instead.
        assertNull(list(activity).getAdapter());
        assertEquals(View.VISIBLE, openTab().findViewById(R.id.id_empty_layout).getVisibility());
    }

    @Test
    public void subItemsTickRenameDeleteAndFold() {
        MainActivity activity = openTab();
        View row = row(list(activity), 0);
        // The seeded to-do has five sub-items, so the new one becomes the sixth, stored at index
        // 5.
        tap(row.findViewById(R.id.id_add));
        type("子项目6");
        ListView details = row(list(activity), 0).findViewById(R.id.id_second_listview);
        assertEquals(6, details.getAdapter().getCount());
        assertEquals("子项目6", TodoBeanSqlUtil.getInstance().searchAll().get(0).getActionList().get(5).getName());

        // Deleting the third sub-item moves the later rows up; each still acts on its own item.
        tap(row(details, 2).findViewById(R.id.id_more));
        menu(1);
        assertEquals(5, details.getAdapter().getCount());
        // Row 2 now holds 子项目4, so ticking it marks stored index 2, and the rename of row 3 hits
        // 子项目5.
        tap(row(details, 2).findViewById(R.id.id_main_layout));
        assertTrue(struck(row(details, 2)));
        tap(row(details, 3).findViewById(R.id.id_more));
        menu(0);
        type("改名");
        List<String> names = names();
        assertEquals("[子项目1, 子项目2, 子项目4, 改名, 子项目6]", names.toString());
        assertTrue(TodoBeanSqlUtil.getInstance().searchAll().get(0).getActionList().get(2).isHasDone());

        View expan = row(list(activity), 0).findViewById(R.id.id_expan);
        // Folding hides the sub-item list, stores isExpan false, and stays folded in a reopened
        // tab. Unfolding through the first activity stores true again.
        tap(expan);
        assertEquals(View.GONE, row(list(activity), 0).findViewById(R.id.id_second_listview).getVisibility());
        assertFalse(TodoBeanSqlUtil.getInstance().searchAll().get(0).getIsExpan());
        assertEquals(View.GONE, row(list(openTab()), 0).findViewById(R.id.id_second_listview).getVisibility());
        tap(row(list(activity), 0).findViewById(R.id.id_expan));
        assertTrue(TodoBeanSqlUtil.getInstance().searchAll().get(0).getIsExpan());
    }

    /**
     * Sub-item names of the first stored to-do, in stored order.
     */
    private static List<String> names() {
        List<String> names = new java.util.ArrayList<>();
        TodoBeanSqlUtil.getInstance().searchAll().get(0).getActionList().forEach(d -> names.add(d.getName()));
        return names;
    }
}
