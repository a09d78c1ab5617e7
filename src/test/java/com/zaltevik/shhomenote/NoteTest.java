/*
 * Robolectric tests of the notes tab and the AddNoteActivity editor, driven by taps and dialogs as
 * a user would. Notes are read back with NoteBeanSqlUtil.searchAll, and bodies are compared as
 * text and img entries. Each test checks the stored note and also the grid after MainActivity is
 * paused and resumed. Every test starts with two stored notes; the title bar back button opens a
 * new note, and a grid row or its edit icon opens an existing one.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltevik.shhomenote.Activity.AddNoteActivity;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Note.EditDataBean;
import com.zaltevik.shhomenote.Note.RichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private static GridView grid(Activity main) {
        return main.findViewById(R.id.id_listview);
    }

    /** Taps a view of the notes tab and opens the editor it starts. */
    private static AddNoteActivity open(MainActivity main, View view) {
        // getNextStartedActivity takes the intent of this tap; clearing drops any other queued
        // starts, so the next open reads its own intent.
        tap(view);
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        idle();
        return note;
    }

    private static void click(Activity note, int id) {
        tap(note.findViewById(id));
    }

    /**
     * The editor colour is read from its main layout background, which the tests expect to be a
     * plain ColorDrawable.
     */
    private static int colour(Activity note) {
        return ((ColorDrawable) note.findViewById(R.id.id_main_layout).getBackground()).getColor();
    }

    private static List<NoteBean> notes() {
        return NoteBeanSqlUtil.getInstance().searchAll();
    }

    private static RichTextEditor editor(Activity note) {
        return note.findViewById(R.id.id_rich_edit);
    }

    /** The body as "text:..." / "img:..." entries. */
    private static List<String> body(List<EditDataBean> list) {
        List<String> out = new ArrayList<>();
        for (EditDataBean bean : list) {
            // An entry with an image path counts as a picture and its text is ignored.
            out.add(bean.getImgPath() != null ? "img:" + bean.getImgPath() : "text:" + bean.getInputStr());
        }
        return out;
    }

    /**
     * Asserts that exactly one span of the kind lies over start..end and that it covers exactly
     * that range, then returns it for further checks.
     */
    private static <T> T span(Editable text, Class<T> kind, int start, int end) {
        T[] spans = text.getSpans(start, end, kind);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void writeTitleColourAndSaveANewNote() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        AddNoteActivity note = open(main, main.findViewById(R.id.titlebar_back));

        // Saving an empty note should toast and keep the editor open, with still only two notes
        // stored.
        click(note, R.id.titlebar_menu);
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
        assertEquals(2, notes().size());

        editor(note).setText("买菜\n做饭");
        // Tapping the title opens an input dialog; type fills it and confirms.
        click(note, R.id.titlebar_tv_title);
        type("周末");
        click(note, R.id.id_bt_mark);
        // Colour menu entry 1 is expected to give the #FFAFA2 background and colour type 1 on the
        // saved note.
        menu(1);
        assertEquals(Color.parseColor("#FFAFA2"), colour(note));
        click(note, R.id.titlebar_menu);
        assertTrue(note.isFinishing());

        // Index 2: the new note is stored after the two that were there at start.
        NoteBean saved = notes().get(2);
        assertEquals("周末", saved.getNoteName());
        assertEquals(1, saved.getColorType());
        assertEquals("[text:买菜\n做饭]", body(saved.getMEditDataBeanList()).toString());

        controller.pause().resume();
        idle();
        // The grid shows the newest note first, so the new note is row 0; its text ends in two
        // carriage returns and its marker comes from ding_red.
        View row = row(grid(main), 0);
        assertEquals("买菜\n做饭\r\r", ((TextView) row.findViewById(R.id.id_text)).getText().toString());
        assertEquals(saved.getTime(), ((TextView) row.findViewById(R.id.id_time)).getText().toString());
        assertEquals(R.drawable.ding_red, shadowOf(row.findViewById(R.id.id_img_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void editingANoteKeepsItsPlace() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        NoteBean first = notes().get(0);
        // The list shows the newest first, so the first stored note is the last row.
        AddNoteActivity note = open(main, row(grid(main), 1));
        assertEquals(first.getNoteName(), ((TextView) note.findViewById(R.id.titlebar_tv_title)).getText().toString());
        List<EditDataBean> stored = first.getMEditDataBeanList();
        // A stored body of two text entries should be shown as one text, joined by a newline.
        assertEquals(stored.get(0).getInputStr() + "\n" + stored.get(1).getInputStr(), editor(note).getText().toString());
        assertEquals(Color.parseColor("#FFAFA2"), colour(note));

        editor(note).setText("改过的内容");
        click(note, R.id.titlebar_menu);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // Saving an edited note must update it in place: there are still two notes, and the same
        // id stays at index 0.
        List<NoteBean> all = notes();
        assertEquals(2, all.size());
        assertEquals(first.getId(), all.get(0).getId());
        assertEquals("[text:改过的内容]", body(all.get(0).getMEditDataBeanList()).toString());
        controller.pause().resume();
        idle();
        assertEquals("改过的内容\r\r", texts(row(grid(main), 1)).get(0));
    }

    @Test
    public void stylesChangeOnlyTheSelection() {
        MainActivity main = start().get();
        AddNoteActivity note = open(main, main.findViewById(R.id.titlebar_back));
        View panel = note.findViewById(R.id.id_text_style_layout);
        // The style panel starts hidden and the text button toggles it.
        assertEquals(View.GONE, panel.getVisibility());
        click(note, R.id.id_bt_text);
        assertEquals(View.VISIBLE, panel.getVisibility());

        RichTextEditor edit = editor(note);
        edit.setText("粗体标题链接");
        Editable text = edit.getText();
        edit.setSelection(0, 2);
        click(note, R.id.id_style_b);
        assertEquals(Typeface.BOLD, span(text, StyleSpan.class, 0, 2).getStyle());
        edit.setSelection(2, 4);
        // H1 and then H2 on the same range must leave a single size span, the H2 one at 1.5 times.
        click(note, R.id.id_style_h1);
        click(note, R.id.id_style_h2);
        assertEquals(1.5f, span(text, RelativeSizeSpan.class, 2, 4).getSizeChange(), 0);
        click(note, R.id.id_color_red);
        assertEquals(Color.RED, span(text, ForegroundColorSpan.class, 2, 4).getForegroundColor());
        edit.setSelection(4, 6);
        click(note, R.id.id_style_link);
        // The link button asks for the address in an input dialog and wraps the selection in a
        // URLSpan.
        type("https://example.com");
        assertEquals("https://example.com", span(text, URLSpan.class, 4, 6).getURL());

        // With an empty selection at the end, bold adds no span over the text.
        edit.setSelection(6);
        click(note, R.id.id_style_b);
        assertEquals(1, text.getSpans(0, 6, StyleSpan.class).length);

        // Clearing 1..5 keeps the parts of the spans outside it.
        edit.setSelection(1, 5);
        click(note, R.id.id_style_clear);
        // The bold span is trimmed to 0..1 and the link to 5..6, while the size and colour spans,
        // which lay wholly at 2..4, are removed.
        span(text, StyleSpan.class, 0, 1);
        span(text, URLSpan.class, 5, 6);
        assertEquals(0, text.getSpans(0, 6, RelativeSizeSpan.class).length);
        assertEquals(0, text.getSpans(0, 6, ForegroundColorSpan.class).length);

        click(note, R.id.id_bt_text);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Answers the permission dialog the app put up. */
    private static void answerPermission(Activity note, boolean grant) {
        // Robolectric records the runtime permission request as an activity started for a result.
        // Replying with a results array of one entry reaches the activity's permission callback,
        // so this fits requests for a single permission.
        Intent request = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(note).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        idle();
    }

    @Test
    public void picturesDrawingAndClipboardGoIntoTheBody() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        AddNoteActivity note = open(main, main.findViewById(R.id.titlebar_back));
        RichTextEditor edit = editor(note);
        edit.setText("开头");

        // A small real PNG in the cache folder serves as the picked picture.
        File png = new File(note.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Refused permission: no picker.
        click(note, R.id.id_bt_png);
        answerPermission(note, false);
        assertNull(shadowOf(note).getNextStartedActivityForResult());

        click(note, R.id.id_bt_png);
        answerPermission(note, true);
        Intent picker = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked file comes back as a file URI; the body later shows it as a copy in the files
        // folder under a pick_ name.
        shadowOf(note).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();

        click(note, R.id.id_bt_camera);
        answerPermission(note, true);
        Intent camera = shadowOf(note).getNextStartedActivityForResult().intent;
        // The camera result carries a bitmap in its data extra, which should end up in the files
        // folder under a camera_ name.
        shadowOf(note).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        idle();

        click(note, R.id.id_bt_hand);
        // The hand button's dialog is confirmed at once, which should add a drawing saved as a png
        // file.
        press(AlertDialog.BUTTON_POSITIVE);

        ((ClipboardManager) note.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "剪贴的字"));
        // Paste should add the clipboard's plain text as a text entry after the pictures.
        click(note, R.id.id_bt_past);

        // Clearing styles over everything keeps the pictures.
        edit.selectAll();
        click(note, R.id.id_style_clear);
        List<String> shown = body(edit.getDataList());
        // Five entries in order: the typed text, the picked picture, the camera picture, the
        // drawing and the pasted text.
        assertEquals(5, shown.size());
        assertEquals("text:开头", shown.get(0));
        String dir = "img:" + note.getFilesDir().getPath() + "/";
        assertTrue(shown.get(1), shown.get(1).startsWith(dir + "pick_"));
        assertTrue(shown.get(2), shown.get(2).startsWith(dir + "camera_"));
        assertTrue(shown.get(3), shown.get(3).startsWith(dir) && shown.get(3).endsWith(".png"));
        assertEquals("text:剪贴的字", shown.get(4));

        click(note, R.id.titlebar_menu);
        // The saved note's body must match the editor's list, entry for entry.
        NoteBean saved = notes().get(2);
        assertEquals(shown, body(saved.getMEditDataBeanList()));

        // Reopened through the edit icon, the body comes back in order.
        controller.pause().resume();
        idle();
        note = open(main, row(grid(main), 0).findViewById(R.id.id_edit));
        assertEquals(shown, body(editor(note).getDataList()));
    }

    @Test
    public void deleteAsksFirst() {
        MainActivity main = start().get();
        // Row 0 is the newest note; the first delete is cancelled, and both notes stay.
        tap(row(grid(main), 0).findViewById(R.id.id_del));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, notes().size());

        tap(row(grid(main), 0).findViewById(R.id.id_del));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // After the confirmed delete, only the first stored note is left, the grid shrinks to one
        // row and the empty view stays hidden.
        assertEquals("桌面记事本示例1", notes().get(0).getNoteName());
        assertEquals(1, grid(main).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.id_empty_layout).getVisibility());

        tap(row(grid(main), 0).findViewById(R.id.id_del));
        press(AlertDialog.BUTTON_POSITIVE);
        // Deleting the last note leaves the store empty and shows the empty layout.
        assertTrue(notes().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty_layout).getVisibility());
        // The deleted note is not left on screen.
        assertTrue(grid(main).getAdapter() == null || grid(main).getAdapter().getCount() == 0);
    }
}
