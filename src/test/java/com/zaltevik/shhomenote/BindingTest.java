/*
 * Robolectric test of gesture binding. A long press on the navigation view opens
 * xinglhomenoteMenuActivity001, whose list shows each gesture with its bound action, and tapping a
 * row opens BinDingActivity to pick one of its actions. The pick is expected to be stored through
 * DataUtil and shown again when the list and the picker are reopened.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltevik.shhomenote.Activity.BinDingActivity;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Activity.xinglhomenoteMenuActivity001;
import com.zaltevik.shhomenote.Enum.ActionEnum;
import com.zaltevik.shhomenote.Enum.FloatActionEnum;
import com.zaltevik.shhomenote.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void debugMenuBindsAGesture() {
        MainActivity main = start().get();
        main.findViewById(R.id.navigation).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(xinglhomenoteMenuActivity001.class.getName(), intent.getComponent().getClassName());
        ActivityController<xinglhomenoteMenuActivity001> menu = Robolectric.buildActivity(xinglhomenoteMenuActivity001.class, intent).setup();
        ListView gestures = menu.get().findViewById(R.id.id_listview);
        // Five gestures; rows 0 and 1 already show actions, and row 3 is the up-swipe, judged by
        // the title of the screen it opens.
        assertEquals(5, gestures.getAdapter().getCount());
        assertEquals("[点击：添加待办]", texts(row(gestures, 0)).toString());
        assertEquals("[左滑：全屏截图]", texts(row(gestures, 1)).toString());

        tap(row(gestures, 3));
        Intent bindIntent = shadowOf(menu.get()).getNextStartedActivity();
        BinDingActivity binding = Robolectric.buildActivity(BinDingActivity.class, bindIntent).setup().get();
        assertEquals("上滑", ((TextView) binding.findViewById(R.id.titlebar_tv_title)).getText().toString());
        ListView actions = binding.findViewById(R.id.id_listview);
        assertEquals(10, actions.getAdapter().getCount());
        // Before any pick no radio button is checked, since nothing has yet been stored for the
        // up-swipe.
        for (int i = 0; i < 10; i++) {
            assertFalse(((RadioButton) row(actions, i).findViewById(R.id.id_radio)).isChecked());
        }
        tap(row(actions, 9));
        assertTrue(binding.isFinishing());
        assertEquals(ActionEnum.Voice, DataUtil.getShowAction(binding, FloatActionEnum.up));

        // Pausing and resuming the menu should reload its rows, so row 3 now shows the stored
        // action.
        menu.pause().resume();
        assertEquals("[上滑：语音桌面记事本]", texts(row(gestures, 3)).toString());
        // A new picker built from the same intent must check the stored row; row 0 is checked to
        // be off.
        binding = Robolectric.buildActivity(BinDingActivity.class, bindIntent).setup().get();
        actions = binding.findViewById(R.id.id_listview);
        assertTrue(((RadioButton) row(actions, 9).findViewById(R.id.id_radio)).isChecked());
        assertFalse(((RadioButton) row(actions, 0).findViewById(R.id.id_radio)).isChecked());
    }
}
