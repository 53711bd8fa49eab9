/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview, not served): shows the
 * ImageView's image whole and centred (matrix scale type with a fit-center matrix, redone before
 * each draw, so an image loaded later is fitted too). No pinch zoom.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.getViewTreeObserver().addOnPreDrawListener(() -> {
            fitCenter();
            return true;
        });
    }

    private void fitCenter() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || width <= 0 || height <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        // setImageMatrix redraws only when the matrix changed.
        imageView.setImageMatrix(matrix);
    }
}
