package com.zaltevik.shhomenote.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Confirm dialogs and the bottom menu list.
 */
public class LayoutDialogUtil {
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    /**
     * The sure button answers result(true), the cancel button (shown when showCancel) answers
     * result(false); both close. cancelable lets back or a tap outside close it with no answer.
     * The last flag is accepted for the callers and ignored.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean showCancel, boolean cancelable,
                                      String cancelText, String sureText, OnResultClickListener listener, boolean ignored) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        builder.show();
    }

    /**
     * Lists each menu's icon and name at the bottom of the screen; a tap closes it and calls
     * click(position). The last flag is accepted for the callers and ignored.
     */
    public void buttomMenuListDialog(Context context, List<MenuBean> menuList, EditDialogUtil.OnMenuClickListener listener, boolean ignored) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MenuBean menuBean : menuList) {
            Map<String, Object> row = new HashMap<>();
            row.put("img", menuBean.getImg());
            row.put("name", menuBean.getName());
            rows.add(row);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, rows, android.R.layout.activity_list_item,
                new String[]{"img", "name"}, new int[]{android.R.id.icon, android.R.id.text1});
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.click(which);
                    }
                })
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public static class MenuBean {
        private int img;
        private String name;

        /**
         * The menu shows the icon and the name; detail is accepted for the callers and not shown.
         */
        public MenuBean(int img, String name, String detail) {
            this.img = img;
            this.name = name;
        }

        public int getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnResultClickListener {
        void result(boolean isOk);
    }
}
