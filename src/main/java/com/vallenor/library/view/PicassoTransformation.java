package com.vallenor.library.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class PicassoTransformation {

    /**
     * Scales the bitmap to the ImageView's width, keeping its aspect ratio. The bitmap is left as
     * it is while the view has no width yet or already has that width.
     */
    public static Transformation getVerticalImageTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = imageView.getWidth();
                if (targetWidth <= 0 || targetWidth == source.getWidth()) {
                    return source;
                }
                int targetHeight = Math.max(1, Math.round((float) source.getHeight() * targetWidth / source.getWidth()));
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                return "verticalImage(width=" + imageView.getWidth() + ")";
            }
        };
    }
}
