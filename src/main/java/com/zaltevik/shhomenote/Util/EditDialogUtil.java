/*
 * Builds input dialogs through one shared instance. edit wraps a single EditText in an AlertDialog
 * and, when the positive button is pressed, passes the text to an EditMethod callback. editTodo is
 * edit preset for a plain-text to-do entry. OnMenuClickListener is declared here but only used by
 * callers of the menu dialog.
 */
package com.zaltevik.shhomenote.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialogs with one input line.
 */
public class EditDialogUtil {
    /**
     * Created eagerly when the class loads; it keeps no per-dialog state, so one instance serves
     * every caller.
     */
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    /**
     * Shows title, detail (only when not empty) and an input of inputType holding text. "确定"
     * hands the input to editMethod, "取消" just closes.
     */
    public void edit(Context context, int inputType, String title, String detail, String hint, String text, EditMethod editMethod) {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when the button is pressed, so the callback gets what
                        // the user typed, or the initial text if it was left alone.
                        editMethod.edit(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null);
        // An empty or null detail leaves the dialog without a message line.
        if (!TextUtils.isEmpty(detail)) {
            builder.setMessage(detail);
        }
        builder.show();
    }

    public void editTodo(Context context, String text, EditMethod editMethod) {
        edit(context, InputType.TYPE_CLASS_TEXT, "待办", "", "请输入待办内容", text, editMethod);
    }

    public interface EditMethod {
        void edit(String value);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }
}
