package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.HeadlessFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the maker's picture SDK: the system picker or the camera app, for a result. The
 * picture is copied into the app's files and its path answered; cancel or a failed copy answers
 * onCancel.
 */
public class YYChoseSDK {
    private final Activity mActivity;

    private YYChoseSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    /**
     * The system picker has no camera entry and gives one picture, so showCamera and count are not
     * used.
     */
    public void chosePic(boolean showCamera, int count, final OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        HeadlessFragment.start(mActivity, intent, new HeadlessFragment.OnAnswer() {
            @Override
            public void answer(boolean isOk, Intent data) {
                Uri uri = isOk ? data.getData() : null;
                deliver(uri == null ? null : copyPicked(uri), listener);
            }
        });
    }

    /**
     * Without EXTRA_OUTPUT the camera app answers a small Bitmap in the "data" extra.
     */
    public void camera(final OnSelectListener listener) {
        HeadlessFragment.start(mActivity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new HeadlessFragment.OnAnswer() {
            @Override
            public void answer(boolean isOk, Intent data) {
                Bitmap bitmap = isOk ? (Bitmap) data.getParcelableExtra("data") : null;
                deliver(bitmap == null ? null : saveShot(bitmap), listener);
            }
        });
    }

    private File copyPicked(Uri uri) {
        File file = new File(mActivity.getFilesDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File saveShot(Bitmap bitmap) {
        File file = new File(mActivity.getFilesDir(), "camera_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void deliver(File file, OnSelectListener listener) {
        if (file == null) {
            listener.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getPath()));
        listener.onResult(photos, false);
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
