/*
 * An ImageView that, once it has a drawable, takes the full offered width and derives its height
 * from the drawable's aspect ratio; without a drawable it measures normally.
 */
package com.zaltevik.shhomenote.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasSpec, int heightMeasSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasSpec);
            // The height is rounded up. For example, a width of 1080 and a 400x300 drawable give
            // ceil(1080*300/400) = 810.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasSpec, heightMeasSpec);
        }
    }
}
