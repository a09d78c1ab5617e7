package com.youyi.drawsdklibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's handwriting SDK: a full-size dialog with a white canvas the finger draws
 * black strokes on. 完成 answers the drawing as a bitmap, 取消 answers (false, null).
 */
public class DrawViewSDK {
    private static final DrawViewSDK INSTANCE = new DrawViewSDK();

    public static DrawViewSDK getInstance() {
        return INSTANCE;
    }

    public void startDraw(Context context, final OnBitmapListener listener) {
        final DrawView drawView = new DrawView(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(drawView)
                .setCancelable(false)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, drawView.toBitmap());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, null);
                    }
                })
                .show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface OnBitmapListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }

    private static class DrawView extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mPath.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        /**
         * The background and strokes at the view's size; a view never laid out gives a 1x1 white
         * bitmap.
         */
        Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
