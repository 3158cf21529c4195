// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not available here): shows an image with its crop frame (centred, of the fixed aspect ratio, else the whole image) and crops to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The frame cannot be moved or resized, unlike in the library's view, where the user drags it, so
 * the crop rect follows only from the image size and the aspect ratio.
 */
public class CropImageView extends android.widget.FrameLayout {
    private final ImageView imageView;
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX, aspectRatioY;

    public CropImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    /** The crop frame in image pixels: the largest centred rect of the aspect ratio, else the whole image. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            ch = (int) ((long) w * aspectRatioY / aspectRatioX);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * aspectRatioX / aspectRatioY);
            }
            cw = Math.max(1, cw);
            ch = Math.max(1, ch);
        }
        return new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return r == null ? null : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect r = getCropRect();
        if (r == null) {
            return;
        }
        // Image pixels to view pixels, as the ImageView's FIT_CENTER places the image.
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float x0 = (getWidth() - bitmap.getWidth() * s) / 2 + r.left * s, y0 = (getHeight() - bitmap.getHeight() * s) / 2 + r.top * s;
        float cw = r.width() * s, ch = r.height() * s;
        canvas.drawRect(x0, y0, x0 + cw, y0 + ch, paint);
        // Guidelines are drawn only for ON. With ON_TOUCH, the default, none appear, because the
        // library shows them while the frame is touched and this view takes no touches.
        for (int i = 1; guidelines == Guidelines.ON && i < 3; i++) {
            canvas.drawLine(x0 + cw * i / 3, y0, x0 + cw * i / 3, y0 + ch, paint);
            canvas.drawLine(x0, y0 + ch * i / 3, x0 + cw, y0 + ch * i / 3, paint);
        }
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri originalUri, uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
