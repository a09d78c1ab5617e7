/*
 * Builds each custom view straight from an attribute set made by attrs, then checks the texts it
 * shows, which children are visible, colours and loaded pictures, and the listener calls recorded
 * in calls. A second instance built with few or no attributes checks the defaults. Two tests
 * measure MyGridView inside a ScrollView and ResizableImageView against fixed sizes, and the last
 * feeds ImageEdittext a real picture file and a missing one. Every test runs on an activity from a
 * fresh app start made in startApp.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltevik.shhomenote.View.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi") // 24dp images take the 48px pictures unscaled
public class ViewsTest {
    /**
     * The launched app's main activity, the context every view here is built with.
     */
    private Activity activity;
    /**
     * Listener calls in the order they arrive. JUnit makes a new test object for each test, so
     * each test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void startApp() {
        activity = start().get();
    }

    /** Builds the attribute set from pairs of (attr id, value). */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Arguments must come in pairs, an Integer attribute id followed by its String value; an
        // odd count fails when the missing value is read.
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The centre pixel of the picture Glide decodes on its own threads and then sets on the main looper. */
    private static int centre(View root, int id) {
        ImageView image = root.findViewById(id);
        // Polls for up to 5000 ms of wall time, idling between checks, and stops as soon as the
        // view has a drawable. For a picture 48 px wide, getWidth() / 2 picks column 24.
        for (long end = System.currentTimeMillis() + 5000; image.getDrawable() == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A measure spec that forces exactly size pixels, so the views below get a known width or
     * height.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void bottomBarShowsItsAttributesAndReportsBothButtons() {
        // bv_cancel_visible false hides the cancel text, so only the title and sure text are read.
        // A tap on the hidden cancel still reaches the listener, giving cancel before sure.
        MyButtomView bar = new MyButtomView(activity, attrs(R.attr.bv_title, "设置", R.attr.bv_sure_text, "保存", R.attr.bv_cancel_visible, "false"));
        assertEquals("[设置, 保存]", texts(bar).toString());
        assertEquals(View.GONE, shown(bar, R.id.tv_cancel));
        bar.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            public void onCancelClick(View view) { calls.add("cancel"); }
            public void onSureClick(View view) { calls.add("sure"); }
        });
        tap(bar.findViewById(R.id.tv_cancel));
        tap(bar.findViewById(R.id.tv_sure));
        assertEquals("[cancel, sure]", calls.toString());

        // With bv_sure_visible false and no title, the default title shows alone and cancel stays
        // visible. No listener is set, so tapping cancel adds nothing and calls keeps 2 entries.
        MyButtomView plain = new MyButtomView(activity, attrs(R.attr.bv_sure_visible, "false"));
        assertEquals("[标题]", texts(plain).toString());
        assertEquals(View.VISIBLE, shown(plain, R.id.tv_cancel));
        tap(plain.findViewById(R.id.tv_cancel));
        assertEquals(2, calls.size());
    }

    @Test
    public void nameDetailRowReportsClicksOrSwitchStates() {
        MyNameDetailView row = new MyNameDetailView(activity, attrs(R.attr.nd_name, "字体", R.attr.nd_detail, "默认",
                R.attr.nd_show_image, "true", R.attr.nd_image, "@drawable/ding_red", R.attr.nd_tint_color, "#ff0000", R.attr.nd_show_enter, "false"));
        assertEquals("[字体, 默认]", texts(row).toString());
        assertEquals(View.GONE, shown(row, R.id.id_enter));
        assertEquals(View.GONE, shown(row, R.id.id_switch));
        ImageView image = row.findViewById(R.id.id_img);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The tint becomes a SRC_ATOP colour filter on the ImageView, not a change to the bitmap.
        // The centre pixel read below is therefore the picture's own colour, not red.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        assertEquals(0xFFFFAFA2, centre(row, R.id.id_img));
        MyNameDetailView.onItemClickListener listener = new MyNameDetailView.onItemClickListener() {
            public void onChecked(boolean check) { calls.add(check); }
            public void onItemClick(View view) { calls.add("item"); }
        };
        row.setOnItemClickListener(listener);
        // Without nd_show_switch, a tap on the row reports onItemClick.
        tap(row);
        assertEquals("[item]", calls.toString());

        MyNameDetailView toggle = new MyNameDetailView(activity, attrs(R.attr.nd_show_switch, "true"));
        assertEquals("[名称, ]", texts(toggle).toString()); // the switch has no text
        assertEquals(View.GONE, shown(toggle, R.id.id_img));
        assertEquals(View.GONE, shown(toggle, R.id.id_enter));
        assertEquals(View.VISIBLE, shown(toggle, R.id.id_switch));
        toggle.setOnItemClickListener(listener);
        calls.clear();
        // With the switch shown, each row tap flips it and reports the new state, true then false.
        // Tapping the switch itself reports true and leaves it checked.
        tap(toggle);
        tap(toggle);
        tap(toggle.findViewById(R.id.id_switch));
        assertEquals("[true, false, true]", calls.toString());
        assertTrue(((android.widget.CompoundButton) toggle.findViewById(R.id.id_switch)).isChecked());

        // With no attributes at all, the enter arrow is shown.
        assertEquals(View.VISIBLE, shown(new MyNameDetailView(activity, attrs()), R.id.id_enter));
    }

    @Test
    public void permissionRowShowsItsLabelsAndReportsEach() {
        MyPerssionView row = new MyPerssionView(activity, attrs(R.attr.pv_name, "存储", R.attr.pv_detail, "保存图片",
                R.attr.pv_normal_text, "稍后", R.attr.pv_show_yes, "true", R.attr.pv_show_normal, "true",
                R.attr.pv_image, "@drawable/ding_yellow", R.attr.pv_image_bg, "@drawable/ding_green"));
        // With pv_show_yes and pv_show_normal, a state label and the custom normal label follow
        // name and detail. The background is checked by the resource id it was created from.
        assertEquals("[存储, 保存图片, 已开启, 稍后]", texts(row).toString());
        assertEquals(0xFFFFD869, centre(row, R.id.id_view_per_img));
        assertEquals(R.drawable.ding_green, shadowOf(row.findViewById(R.id.id_view_per_img).getBackground()).getCreatedFromResId());
        row.setOnItemClickListener(type -> calls.add(type));
        tap(row.findViewById(R.id.id_view_per_yes));
        tap(row.findViewById(R.id.id_view_per_no));
        tap(row.findViewById(R.id.id_view_per_normal));
        // Each of the three buttons reports its own ShowType value, in tap order.
        assertEquals("[YES, NO, NORMAL]", calls.toString());
        // showType(NO) switches the state label and drops the normal button's text from what is
        // shown.
        row.showType(MyPerssionView.ShowType.NO);
        assertEquals("[存储, 保存图片, 去开启]", texts(row).toString());

        // Without those attributes, name and detail fall back to built-in labels and the picture
        // to a built-in one, with cbg1 as its background.
        MyPerssionView plain = new MyPerssionView(activity, attrs(R.attr.pv_show_normal, "true"));
        assertEquals("[权限, 可选]", texts(plain).toString());
        assertEquals(0xFF2196F3, centre(plain, R.id.id_view_per_img));
        assertEquals(R.drawable.cbg1, shadowOf(plain.findViewById(R.id.id_view_per_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void titleShowsItsColoursAndNewTitle() {
        // lt_title_color sets the title's text colour, and lt_line_color the line view's
        // ColorDrawable background.
        MyTitleView title = new MyTitleView(activity, attrs(R.attr.lt_title, "常规", R.attr.lt_title_color, "#ff0000", R.attr.lt_line_color, "#00ff00"));
        TextView text = title.findViewById(R.id.id_ll_title);
        assertEquals("[常规]", texts(title).toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) title.findViewById(R.id.id_ll_view).getBackground()).getColor());
        title.setTitle("高级");
        assertEquals("高级", text.getText().toString());

        // Without attributes the title is empty and black, and the line keeps a built-in colour.
        MyTitleView plain = new MyTitleView(activity, attrs());
        text = plain.findViewById(R.id.id_ll_title);
        assertEquals("", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(0xFFFF9800, ((ColorDrawable) plain.findViewById(R.id.id_ll_view).getBackground()).getColor());
    }

    @Test
    public void gridInAScrollViewMeasuresAllItsRows() {
        // Ten cells of 100 px in 3 columns make ceil(10 / 3) = 4 rows. The grid therefore measures
        // 400 px even though the ScrollView is only 200 px high.
        MyGridView grid = new MyGridView(activity, attrs(android.R.attr.numColumns, "3"));
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(10, "")) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View cell = new View(activity);
                cell.setMinimumHeight(100);
                return cell;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(grid);
        scroll.measure(exactly(900), exactly(200));
        assertEquals(400, grid.getMeasuredHeight());
    }

    @Test
    public void resizableImageKeepsItsPictureRatio() {
        ResizableImageView image = new ResizableImageView(activity, attrs());
        // With no drawable, the view keeps the exact 50 px height it was given.
        image.measure(exactly(70), exactly(50));
        assertEquals(50, image.getMeasuredHeight());
        ShapeDrawable picture = new ShapeDrawable();
        picture.setIntrinsicWidth(1000);
        picture.setIntrinsicHeight(333);
        image.setImageDrawable(picture);
        // With a 1000 by 333 picture and a width of 1080, the height is 1080 × 333 / 1000 =
        // 359.64, which comes out as 360 and overrides the fixed 50 px.
        image.measure(exactly(1080), exactly(50));
        assertEquals(1080, image.getMeasuredWidth());
        assertEquals(360, image.getMeasuredHeight());
    }

    @Test
    public void pictureEditorBuiltInCodeTakesPicturesBeforeLayout() throws Exception {
        // A real 40 by 20 PNG in the cache directory, written before the editor is made.
        File png = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to no bitmap
        // The editor is built in code and never laid out, yet addPath must still take its picture.
        ImageEdittext edit = new ImageEdittext(activity);
        ImageEdittext.OnAddListener added = new ImageEdittext.OnAddListener() {
            @Override
            public void result(boolean result, String msg) { calls.add(result + msg); }
        };
        // A missing file reports false with its name and a not-found message, while an existing
        // one reports true with its name. Only the existing picture joins the list.
        edit.addPath("missing", 90, new File(activity.getCacheDir(), "missing.png").getPath(), added);
        edit.addPath("p", 90, png.getPath(), added);
        assertEquals(List.of("falsemissing不存在！", "truep"), calls);
        assertEquals(1, edit.getBitMapList().size());
        assertTrue(edit.getBitMapList().get(0).getBitmap().getWidth() > 0);
        // Removing by name, here with a null second argument, empties the list again.
        edit.removeBitmap("p", null);
        assertEquals(0, edit.getBitMapList().size());
    }
}
