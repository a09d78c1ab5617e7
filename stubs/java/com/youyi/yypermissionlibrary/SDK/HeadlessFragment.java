package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in helper for the maker's permission and picture SDKs: a fragment without a view, added to
 * the caller's FragmentActivity, that asks for one permission or starts one activity for a result,
 * hands the answer on and removes itself.
 */
public class HeadlessFragment extends Fragment {
    private static final int REQUEST_CODE = 1;
    private OnAnswer mOnAnswer;

    /**
     * Answers true when the permission is granted.
     */
    public static void ask(Activity activity, String permission, OnAnswer onAnswer) {
        attach(activity, onAnswer).requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    /**
     * Answers true with the result's data on RESULT_OK with data; false when nothing can handle the
     * intent.
     */
    public static void start(Activity activity, Intent intent, OnAnswer onAnswer) {
        HeadlessFragment fragment = attach(activity, onAnswer);
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fragment.answer(false, null);
        }
    }

    private static HeadlessFragment attach(Activity activity, OnAnswer onAnswer) {
        HeadlessFragment fragment = new HeadlessFragment();
        fragment.mOnAnswer = onAnswer;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "yy_headless").commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        answer(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer(resultCode == Activity.RESULT_OK && data != null, data);
    }

    private void answer(boolean isOk, Intent data) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // A fragment re-created by the system has lost its caller, so it only removes itself.
        if (mOnAnswer != null) {
            mOnAnswer.answer(isOk, data);
        }
    }

    public interface OnAnswer {
        void answer(boolean isOk, Intent data);
    }
}
