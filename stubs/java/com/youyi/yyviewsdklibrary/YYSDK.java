package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Stand-in for the maker's YY view SDK entry point: keeps the app context, checks the signing
 * certificate's MD5 and shows the colour picker.
 * The maker's hosted lists (personal data collected, third-party SDKs) can't be had here, so
 * jumpShareList and jumpShareSDK show a plain dialog saying what this app itself does.
 */
public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private Context mContext;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True only when the MD5 (lower-case hex, no colons) of one of the certificates the installed
     * app is signed with equals md5, case aside.
     */
    public boolean isRightSignString(String md5) {
        try {
            Signature[] signatures;
            PackageManager pm = mContext.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (info == null) {
                    return false;
                }
                signatures = info.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (Signature signature : signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                if (hex.toString().equalsIgnoreCase(md5)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lists the colours as swatches with the one equal to selected (case aside) marked. A tap answers
     * (true, that entry as the list holds it); 取消 or back answers (false, null).
     */
    public void choseColor(Context context, String selected, final List<String> colors, final OnColorListener listener) {
        int checked = -1;
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).equalsIgnoreCase(selected)) {
                checked = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(Color.parseColor(getItem(position)));
                return view;
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("选择颜色")
                .setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.result(true, colors.get(which));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.result(false, null);
                    }
                })
                .show();
    }

    public void jumpShareList(Context context) {
        showInfo(context, "个人信息收集清单", "本应用只在本机保存你写下的笔记、待办和插入的图片，不上传到任何服务器，也不收集其他个人信息。"
                + "只有你主动发送反馈邮件时，邮件里会带上手机品牌和型号。");
    }

    public void jumpShareSDK(Context context) {
        showInfo(context, "第三方SDK共享清单", "本应用没有接入向第三方共享数据的SDK，不会把你的任何信息提供给第三方。");
    }

    private void showInfo(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("知道了", null)
                .show();
    }

    public interface OnColorListener {
        void result(boolean isSuccess, String selectColorStr);
    }
}
