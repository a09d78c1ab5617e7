/*
 * Keeps images inline in an editable text field. Each added bitmap is scaled to a share of the
 * view width, wrapped in an ImageSpan over a one-character placeholder, and recorded in
 * mBitmapBeanList with its tag. The list and the text must stay in step: the text watcher rebuilds
 * the list after every edit, so a bean whose span has left the text is dropped. The click listener
 * maps the cursor position back to a bean and fires OnImgClickLitener. removeBitmap deletes the
 * placeholder by simulating a delete key. Tags serve as unique keys for adding and removing.
 */
package com.zaltevik.shhomenote.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ImageEdittext extends AppCompatEditText {

    private static final String TAG = "ImageEdittext";
    private Context mContext;
    public OnImgClickLitener mOnImgClickLitener;

    /**
     * Holds one entry per image added through addBitmap that is still in the text; spans are
     * matched against it by reference, not by equality.
     */
    private List<BitmapBean> mBitmapBeanList;

    /**
     * Ties a caller's tag to the scaled bitmap and to the exact ImageSpan object placed in the
     * text, so a span found in the Editable can be traced back to its tag.
     */
    public class BitmapBean {
        private String tag;
        private Bitmap bitmap;
        private ImageSpan imageSpan;

        public BitmapBean(String tag, Bitmap bitmap, ImageSpan imageSpan) {
            this.tag = tag;
            this.bitmap = bitmap;
            this.imageSpan = imageSpan;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ImageSpan getImageSpan() {
            return imageSpan;
        }

        public void setImageSpan(ImageSpan imageSpan) {
            this.imageSpan = imageSpan;
        }
    }

    //增加、删除成功后回调监听
    public interface OnAddListener {
        /**
         * @param result 结构
         * @param msg    返回消息
         */
        public void result(boolean result, String msg);
    }

    public interface OnRemoveListener {
        public void result(boolean result, String msg);
    }

    //内容里图片点击回调监听
    public interface OnImgClickLitener {
        /**
         * @param path   图片路径
         * @param bitmap 图片图像
         */
        public void result(String path, Bitmap bitmap);
    }

    /**
     * Delegates to the two-argument constructor, so views created in code also get the list, the
     * watcher and the click handling.
     */
    public ImageEdittext(Context context) {
        this(context, null);

    }

    public ImageEdittext(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        // The list must exist before the watcher is attached, since any text change runs the
        // watcher over it.
        mBitmapBeanList = new ArrayList<>();
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 检索出所有图片
                Editable editAble = getText();
                int testEditTextLenght = editAble.length();
                // Any edit, such as the user deleting an image's placeholder character, leaves
                // only the spans still in the text; beans for missing spans are dropped, and the
                // rest are kept in the order getSpans returns them. Spans never added through
                // addBitmap, such as pasted ones, are skipped.
                ImageSpan[] imageSpans = editAble.getSpans(0, testEditTextLenght, ImageSpan.class);
                if (imageSpans != null) {
                    List<BitmapBean> tempEdittextBitmapList = new ArrayList<BitmapBean>();
                    for (ImageSpan span : imageSpans) {
                        BitmapBean oldEditTextBitmap = findOldSpan(span);
                        if (oldEditTextBitmap != null) {
                            tempEdittextBitmapList.add(oldEditTextBitmap);
                        }
                    }
                    // The list is cleared and refilled rather than reassigned, so a list obtained
                    // earlier from getBitMapList sees the change.
                    mBitmapBeanList.clear();
                    for (BitmapBean b : tempEdittextBitmapList) {
                        mBitmapBeanList.add(b);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d(TAG, "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable editAble = getText();
                // A tap places the cursor before this runs, so the cursor position identifies the
                // tapped image.
                int curs = getSelectionStart();
                int testEditTextLenght = editAble.length();
                ImageSpan[] imageSpans = editAble.getSpans(0, testEditTextLenght, ImageSpan.class);
                for (ImageSpan span : imageSpans) {
                    int start = editAble.getSpanStart(span);
                    int end = editAble.getSpanEnd(span);
                    Log.i("info", "start:" + start + ",end:" + end);
                    // Both ends are inclusive: for a placeholder spanning 4..5, a cursor at 4 or 5
                    // matches, so a cursor just after an image also reports that image.
                    if ((curs >= start) && (curs <= end)) {
                        for (BitmapBean bitmapBean : mBitmapBeanList) {
                            if (bitmapBean.getImageSpan() == span) {
                                if (mOnImgClickLitener != null) {
                                    mOnImgClickLitener.result(bitmapBean.getTag(), bitmapBean.getBitmap());
                                }
                                // Leaves only the inner search over beans; the remaining spans are
                                // still checked.
                                break;
                            }
                        }
                    }

                }


            }
        });
    }

    /**
     * 检查内容
     *
     * @param span
     * @return
     */
    private BitmapBean findOldSpan(ImageSpan span) {
        // Linear scan by reference; gives null when the span was not created by addBitmap.
        BitmapBean result = null;
        for (BitmapBean b : mBitmapBeanList) {
            if (b.getImageSpan() == span) {
                result = b;
                break;
            }
        }
        return result;
    }

    public void setOnImgClickLitener(OnImgClickLitener onImgClickLitener) {
        mOnImgClickLitener = onImgClickLitener;
    }

    /**
     * 添加图片
     *
     * @param path
     * @param bl
     * @param listener
     */
    public void addPath(final String tag, final int bl, String path,
                        OnAddListener listener) {
        // decodeFile gives null for a missing or unreadable file, and addBitmap reports that
        // through the listener.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        addBitmap(tag, bl, bitmap, listener);
    }

    /**
     * 添加图片
     *
     * @param res
     * @param bl
     * @param listener
     */
    public void addRes(final String tag, final int bl, int res,
                       OnAddListener listener) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        addBitmap(tag, bl, bitmap, listener);
    }

    /**
     * @param tag      图片标记
     * @param bl       缩放比例 1 - 100
     * @param bitmap   图片
     * @param listener 监听
     */
    public void addBitmap(final String tag, final int bl, final Bitmap bitmap,
                          OnAddListener listener) {
        // A path or resource that does not decode gives no bitmap; that is reported, not scaled.
        if (bitmap == null) {
            if (listener != null) {
                listener.result(false, tag + "不存在！");
            }
            return;
        }

        // Clamps bl into 1..100, e.g. 0 becomes 1 and 150 becomes 100.
        int blpecent = bl;
        if (bl <= 1) {
            blpecent = 1;
        }
        if (bl >= 100) {
            blpecent = 100;
        }
        // Target width is a percentage of the view width, e.g. 1080 px at bl 50 gives 540. Integer
        // division truncates. Before the view is laid out its width is 0, so the screen's is used.
        int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) * blpecent / 100;
        int height = getHeight() * blpecent / 100;
        // Scaling runs before the duplicate-tag check, so an image that is then rejected has still
        // been scaled.
        Bitmap mbBitmap = zoomImage(bitmap, width, height);
        BitmapBean bitmapBean = null;
        // Tags must be unique: an existing tag fails with a message and leaves both the text and
        // the list unchanged.
        for (BitmapBean bean : mBitmapBeanList) {
            if (bean.getTag().equals(tag)) {
                bitmapBean = bean;
                break;
            }
        }
        if (bitmapBean != null) {
            if (listener != null) {
                listener.result(false, tag + "已存在！");
            }
            return;
        }

        ImageSpan imageSpan = new ImageSpan(mContext, mbBitmap);
        mBitmapBeanList.add(new BitmapBean(tag, mbBitmap, imageSpan));

        // The span draws its image in place of this single character, so each image takes up
        // exactly one character of text.
        SpannableString spannableString = new SpannableString("1");
        spannableString.setSpan(imageSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = getSelectionStart(); // 获取光标所在位置
        Editable edit_text = getEditableText();
        // Both branches put the image at the end of the text; the cursor position does not decide
        // where it goes.
        if (index < 0 || index >= edit_text.length()) {// 光标无效或在最后
            edit_text.append(spannableString);// 直接把要插入的图片添加到最后
        } else {
            edit_text.insert(edit_text.length(), spannableString); // 同样插入到内容末尾

        }
        edit_text.append("\n");// 在插入图片后换行，否则新插入的图片将和已有的图片连接在一起

        // Moves the cursor past the new line, so later typing follows the image.
        setSelection(getText().length());// 设置光标在最后
        if (listener != null) {
            listener.result(true, tag);
        }
        return;


    }

    public List<BitmapBean> getBitMapList() {
        return mBitmapBeanList;
    }

    /**
     * 删除图片
     *
     * @param path     图片路径或者res
     * @param listener 抛出事件
     */
    public void removeBitmap(String path, OnRemoveListener listener) {
        // Looks up the image by tag, the same key addBitmap uses.
        BitmapBean bitmapBean = null;
        for (BitmapBean bean : mBitmapBeanList) {
            if (bean.getTag().equals(path)) {
                bitmapBean = bean;
                break;
            }
        }
        if (bitmapBean != null) {
            Editable editAble = getText();
            int curs = getSelectionStart();
            ImageSpan imageSpan = bitmapBean.getImageSpan();
            int start = editAble.getSpanStart(imageSpan);
            int end = editAble.getSpanEnd(imageSpan);
            Log.i("info", "start:" + start + ",end:" + end);
            // With the cursor at the span end, the simulated delete removes the placeholder
            // character; the newline added after it stays. If the text watcher has already dropped
            // the bean during that edit, the remove call below leaves the list as it is.
            setSelection(end);
            delOne();// 模拟删除一个字符

            mBitmapBeanList.remove(bitmapBean);
            if (listener != null) {
                listener.result(true, "");
            }
        } else {
            if (listener != null) {
                listener.result(false, path + "不存在！");
            }

        }

    }

    /**
     * Sends one delete-key press through this view's own key handling, so the character before the
     * cursor is removed as if the user had typed it.
     */
    private void delOne() {
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        dispatchKeyEvent(event);
    }

    /**
     * 缩放图片
     *
     * @param btp
     * @param width
     * @param height
     * @return
     */
    public static Bitmap zoomImage(Bitmap btp, double width, double height) {
        // Scales both axes by the width ratio, so the aspect ratio is kept: a 1000x500 bitmap at
        // width 540 gets factor 0.54 and comes out about 540x270.
        float mWidth = btp.getWidth();
        float mHeight = btp.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) width / mWidth;
        matrix.postScale(scaleWidth, scaleWidth);
        // Uses the whole source rectangle with the matrix; passing true turns on filtering for
        // smoother scaling.
        return Bitmap.createBitmap(btp, 0, 0, (int) mWidth, (int) mHeight, matrix, true);
    }
}
