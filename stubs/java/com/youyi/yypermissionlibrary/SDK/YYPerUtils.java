package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Stand-in for the maker's permission SDK: answers at once when the permission is held, otherwise
 * shows the reason as a Toast and asks the user through a HeadlessFragment.
 */
public class YYPerUtils {

    /**
     * Reading pictures: READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE below.
     */
    public static void sdMIThree(Activity activity, String reason, OnPerListener listener) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        request(activity, reason, permission, listener);
    }

    public static void cameraThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, Manifest.permission.CAMERA, listener);
    }

    private static void request(Activity activity, String reason, final String permission, final OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, permission);
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        HeadlessFragment.ask(activity, permission, new HeadlessFragment.OnAnswer() {
            @Override
            public void answer(boolean isOk, Intent data) {
                listener.result(isOk, permission);
            }
        });
    }
}
