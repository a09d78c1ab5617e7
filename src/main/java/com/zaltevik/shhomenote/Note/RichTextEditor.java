package com.zaltevik.shhomenote.Note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.zaltevik.shhomenote.View.ImageEdittext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The note body editor: text with pictures (tagged by their file path) and styles on the selected
 * text. The body is saved as EditDataBeans: plain text runs and pictures, in order.
 */
public class RichTextEditor extends ImageEdittext {

    //图片宽度占编辑框宽度的百分比，留出内边距
    private static final int IMG_PERCENT = 90;

    //清除样式时去掉的样式种类（图片不动）
    private static final Class<?>[] STYLE_KINDS = {StyleSpan.class, StrikethroughSpan.class,
            UnderlineSpan.class, RelativeSizeSpan.class, ForegroundColorSpan.class, URLSpan.class};

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取内容：文字段与图片按顺序排列
     */
    public List<EditDataBean> getDataList() {
        final Editable text = getText();
        // The base list follows getSpans order, not text order, so it is sorted by position.
        List<BitmapBean> bitmapBeans = new ArrayList<>(getBitMapList());
        Collections.sort(bitmapBeans, new Comparator<BitmapBean>() {
            @Override
            public int compare(BitmapBean a, BitmapBean b) {
                return Integer.compare(text.getSpanStart(a.getImageSpan()), text.getSpanStart(b.getImageSpan()));
            }
        });
        List<EditDataBean> dataList = new ArrayList<>();
        int pos = 0;
        for (BitmapBean bitmapBean : bitmapBeans) {
            int start = text.getSpanStart(bitmapBean.getImageSpan());
            addText(dataList, text.subSequence(pos, start).toString(), pos > 0, true);
            EditDataBean editDataBean = new EditDataBean();
            editDataBean.setImgPath(bitmapBean.getTag());
            dataList.add(editDataBean);
            pos = text.getSpanEnd(bitmapBean.getImageSpan());
        }
        addText(dataList, text.subSequence(pos, text.length()).toString(), pos > 0, false);
        return dataList;
    }

    /**
     * Adds a text run unless it is blank, without the newline after the picture before it and the
     * one before the picture after it.
     */
    private void addText(List<EditDataBean> dataList, String run, boolean afterImg, boolean beforeImg) {
        if (afterImg && run.startsWith("\n")) {
            run = run.substring(1);
        }
        if (beforeImg && run.endsWith("\n")) {
            run = run.substring(0, run.length() - 1);
        }
        if (run.trim().length() > 0) {
            EditDataBean editDataBean = new EditDataBean();
            editDataBean.setInputStr(run);
            dataList.add(editDataBean);
        }
    }

    /**
     * 恢复内容：按顺序追加文字和图片，无法读取的图片跳过
     */
    public void resumData(List<EditDataBean> dataList) {
        boolean afterText = false;
        for (EditDataBean editDataBean : dataList) {
            String imgPath = editDataBean.getImgPath();
            if (!TextUtils.isEmpty(imgPath)) {
                // A picture after text starts on its own line; getDataList drops this newline.
                if (afterText) {
                    getText().append("\n");
                }
                insertImgByPath(imgPath);
                afterText = false;
            } else if (!TextUtils.isEmpty(editDataBean.getInputStr())) {
                // Text after text starts on its own line, as the note list shows them apart.
                if (afterText) {
                    getText().append("\n");
                }
                getText().append(editDataBean.getInputStr());
                afterText = true;
            }
        }
    }

    /**
     * 插入图片，图片路径即标记
     */
    public void insertImgByPath(String path) {
        // A picture that does not decode is left out by addBitmap.
        addPath(path, IMG_PERCENT, path, null);
    }

    /**
     * 给选中的文字设置样式，NONE 清除样式
     */
    public void setStyle(Tenum tenum) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start == end) {
            return;
        }
        Object span;
        switch (tenum) {
            case Style_B:
                span = new StyleSpan(Typeface.BOLD);
                break;
            case Style_I:
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case Style_S:
                span = new StrikethroughSpan();
                break;
            case Style_U:
                span = new UnderlineSpan();
                break;
            case Size_H1:
                span = new RelativeSizeSpan(2.0f);
                break;
            case Size_H2:
                span = new RelativeSizeSpan(1.5f);
                break;
            case Size_H3:
                span = new RelativeSizeSpan(1.17f);
                break;
            case Size_H4:
                span = new RelativeSizeSpan(1.0f);
                break;
            case Size_H5:
                span = new RelativeSizeSpan(0.83f);
                break;
            case Size_H6:
                span = new RelativeSizeSpan(0.67f);
                break;
            case Color_BLACK:
                span = new ForegroundColorSpan(Color.BLACK);
                break;
            case Color_RED:
                span = new ForegroundColorSpan(Color.RED);
                break;
            case Color_GREEN:
                span = new ForegroundColorSpan(Color.GREEN);
                break;
            case Color_YELLO:
                span = new ForegroundColorSpan(Color.YELLOW);
                break;
            case Color_BLUE:
                span = new ForegroundColorSpan(Color.BLUE);
                break;
            case Color_CYAN:
                span = new ForegroundColorSpan(Color.CYAN);
                break;
            default:
                for (Class<?> kind : STYLE_KINDS) {
                    removeSpans(kind, start, end);
                }
                return;
        }
        // Sizes multiply when stacked, so a new size replaces the old one.
        if (span instanceof RelativeSizeSpan) {
            removeSpans(RelativeSizeSpan.class, start, end);
        }
        getText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 给选中的文字设置超链接
     */
    public void setStyleLink(String url) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start != end) {
            getText().setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Takes spans of one kind off [start, end). A span reaching past either edge keeps its parts
     * outside.
     */
    private void removeSpans(Class<?> kind, int start, int end) {
        Editable text = getText();
        for (Object span : text.getSpans(start, end, kind)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(span, spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copySpan(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * A new span like the given one, as one span object can cover only one range.
     */
    private static Object copySpan(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof RelativeSizeSpan) {
            return new RelativeSizeSpan(((RelativeSizeSpan) span).getSizeChange());
        }
        if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        }
        if (span instanceof URLSpan) {
            return new URLSpan(((URLSpan) span).getURL());
        }
        if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        }
        return new StrikethroughSpan();
    }
}
