/*
 * Draws an ImageView's drawable clipped to a circle or rounded rectangle, with an optional border.
 * On each draw it renders the drawable into a view-sized offscreen bitmap, following the view's
 * scale type and insetting by padding plus border width. It then fills a circle or round-rect path
 * with that bitmap through a BitmapShader. The ImageHelper built in the constructor holds the
 * shape flags, radii, rectangles, paints and border settings, which onDraw reads and overwrites on
 * each pass. When shapeDisabled is set or the view is not VISIBLE, the platform's normal drawing
 * is used.
 */
package com.symevia.vendorapp.Common.CustomViews.MyImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import shared.vendor.app.utils.image.shape.ImageHelper;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {

    /**
     * Shared draw state. onDraw rebuilds the shader and rewrites borderRect, drawableRect and the
     * path on every pass.
     */
    public ImageHelper helper;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper gets this view and the XML attributes, and onDraw reads the drawable and
        // scale type through helper.imageView.
        helper = new ImageHelper(context, this, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (helper.shapeDisabled || getVisibility() != VISIBLE) {
            super.onDraw(canvas);
            return;
        }

        // With no drawable the image step is skipped, but the border below is still drawn from
        // whatever borderRect held after an earlier draw, since only this branch updates it.
        Drawable drawable = helper.imageView.getDrawable();
        if (drawable != null) {

            // intrinsic size of the drawable
            int drawableContentWidth = drawable.getIntrinsicWidth();
            int drawableContentHeight = drawable.getIntrinsicHeight();

            ScaleType nativeScaleType = helper.imageView.getScaleType();

            int borderBoxContentWidth = helper.getViewWidth();
            int borderBoxContentHeight = helper.getViewHeight();
            // A copy of the image matrix, so the setScale, setTranslate and setRectToRect calls
            // below change this copy rather than the matrix the view draws with.
            Matrix nativeDrawableMatrix = new Matrix(helper.imageView.getImageMatrix());

            // Scale types are worked out against the full view size, and padding and border are
            // applied later by the canvas transform, not by shrinking these values.
            int drawableWidth = borderBoxContentWidth;
            int drawableHeight = borderBoxContentHeight;

            float dw = drawableWidth;
            float dh = drawableHeight;

            int paddingLeft = helper.imageView.getPaddingLeft() + helper.borderWidth;
            int paddingTop = helper.imageView.getPaddingTop() + helper.borderWidth;
            int paddingRight = helper.imageView.getPaddingRight() + helper.borderWidth;
            int paddingBottom = helper.imageView.getPaddingBottom() + helper.borderWidth;

            // draw the drawable into a new bitmap inside the padding and border
            Bitmap croppedBitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            Canvas croppedCanvas = new Canvas(croppedBitmap);
            // Translating and then scaling squeezes the view-sized layout into the padded area: a
            // 200-wide view with padding 10 and border 5 per side gives insets of 15 and scaleX =
            // (200 - 15 - 15) / 200 = 0.85.
            croppedCanvas.translate(paddingLeft, paddingTop);
            final float scaleX = ((float)(drawableWidth - paddingLeft - paddingRight)) / dw;
            final float scaleY = ((float)(drawableHeight - paddingTop - paddingBottom)) / dh;
            croppedCanvas.scale(scaleX, scaleY);
            switch (nativeScaleType) {

                case FIT_XY:
                    // FIT_XY stretches the drawable over the whole view through its bounds, so no
                    // matrix is concatenated.
                    nativeDrawableMatrix = null;
                    drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                    break;

                case CENTER:
                    // CENTER keeps the native size and only shifts: a 100-wide drawable in a
                    // 200-wide view moves right by 50, and a larger drawable gets a negative shift
                    // and is cropped.
                    nativeDrawableMatrix.setTranslate(Math.round((drawableWidth - drawableContentWidth) * 0.5f), Math.round((drawableHeight - drawableContentHeight) * 0.5f));
                    break;

                case CENTER_CROP:
                    float scale;
                    float dx = 0, dy = 0;
                    // Cross-multiplying compares aspect ratios without division. For a 200x100
                    // view and a 100x100 drawable, 100*100 is not greater than 200*100, so scale =
                    // 200 / 100 = 2 and dy = (100 - 200) / 2 = -50, cutting 50 from the top and
                    // the bottom.
                    if (drawableHeight * drawableContentWidth > drawableWidth * drawableContentHeight) {
                        scale = (float) drawableHeight / (float) drawableContentHeight;
                        dx = (drawableWidth - drawableContentWidth * scale) * 0.5f;
                    } else {
                        scale = (float) drawableWidth / (float) drawableContentWidth;
                        dy = (drawableHeight - drawableContentHeight * scale) * 0.5f;
                    }
                    nativeDrawableMatrix.setScale(scale, scale);
                    nativeDrawableMatrix.postTranslate(Math.round(dx), Math.round(dy));
                    break;

                case CENTER_INSIDE:
                    scale = 1.0f;
                    // CENTER_INSIDE only ever shrinks: scale stays 1 unless a content side exceeds
                    // the view, and then the smaller ratio makes both sides fit.
                    if (drawableContentWidth > drawableWidth || drawableContentHeight > drawableHeight) {
                        scale = Math.min((float) drawableWidth / (float) drawableContentWidth, (float) drawableHeight / (float) drawableContentHeight);
                    }
                    int dx1 = Math.round((drawableWidth - drawableContentWidth * scale) * 0.5f);
                    int dy1 = Math.round((drawableHeight - drawableContentHeight * scale) * 0.5f);
                    nativeDrawableMatrix.setScale(scale, scale);
                    nativeDrawableMatrix.postTranslate(dx1, dy1);
                    break;

                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    // The intrinsic bounds are mapped onto the full view rectangle, and
                    // setRectToRect keeps the aspect ratio while aligning to the start, centre or
                    // end.
                    RectF src = new RectF(0, 0, drawableContentWidth, drawableContentHeight);
                    RectF dst = new RectF(0, 0, dw, dh);
                    Matrix.ScaleToFit stf;
                    switch (nativeScaleType) {
                        case FIT_CENTER:
                            stf = Matrix.ScaleToFit.CENTER;
                            break;
                        case FIT_END:
                            stf = Matrix.ScaleToFit.END;
                            break;
                        case FIT_START:
                            stf = Matrix.ScaleToFit.START;
                            break;
                        default:
                        case FIT_XY:
                            stf = Matrix.ScaleToFit.FILL;
                            break;
                    }

                    nativeDrawableMatrix.setRectToRect(src, dst, stf);
                    break;
                case MATRIX:
                    // An identity matrix would change nothing, so it is dropped and the concat
                    // below is skipped.
                    if (nativeDrawableMatrix.isIdentity()) {
                        nativeDrawableMatrix = null;
                    }
                    break;
            }
            // concat if some additional Matrix is still applied
            if (nativeDrawableMatrix != null) {
                croppedCanvas.concat(nativeDrawableMatrix);
            }
            drawable.draw(croppedCanvas);
            // CLAMP repeats the edge pixels if the shape reaches past the bitmap.
            helper.shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            helper.bitmapPaint.setShader(helper.shader);

            helper.updateShaderMatrix();

            // The stroke is centred on borderRect, so insetting by half a stroke keeps it inside
            // the view, and drawableRect sits a further half stroke in, where the stroke ends.
            final float halfStrokeWidth = helper.borderWidth / 2.0f;
            if (helper.isCircle) {
                float diameter = Math.min(helper.getViewWidth(), helper.getViewHeight());
                helper.borderRect.set(halfStrokeWidth, halfStrokeWidth, helper.getViewWidth() - halfStrokeWidth, helper.getViewHeight() - halfStrokeWidth);
                helper.drawableRect.set(helper.borderRect.left + halfStrokeWidth, helper.borderRect.top + halfStrokeWidth, diameter - halfStrokeWidth, diameter - halfStrokeWidth);
            }
            else {
                helper.borderRect.set(halfStrokeWidth, halfStrokeWidth, helper.getViewWidth() - halfStrokeWidth, helper.getViewHeight() - halfStrokeWidth);
                helper.drawableRect.set(helper.borderRect.left + halfStrokeWidth, helper.borderRect.top + halfStrokeWidth, helper.borderRect.right - halfStrokeWidth, helper.borderRect.bottom - halfStrokeWidth);
            }

            if (helper.isCircle) {
                canvas.drawCircle(helper.getViewWidth() / 2.0f, helper.getViewHeight() / 2.0f,
                        Math.min(helper.drawableRect.width() / 2.0f, helper.drawableRect.width() / 2.0f),  helper.bitmapPaint);
            }
            else {
                // construct path and draw
                helper.path.reset();
                // helper.path is reused between draws, so it is reset before the rounded image
                // outline is added.
                helper.path.addRoundRect(helper.drawableRect, helper.radii, Path.Direction.CCW);

                canvas.drawPath(helper.path, helper.bitmapPaint);
            }
        }

        if (helper.borderWidth > 0) {

            helper.borderPaint.setColor(helper.borderColor);
            helper.borderPaint.setStrokeWidth(helper.borderWidth);

            if (helper.isCircle) {
                // A 100-wide view with border 4 gives borderRect from 2 to 98 (width 96), so r1 =
                // (96 - 4) / 2 = 46. Taking the smaller of r1 and r2 keeps the ring inside a
                // non-square view.
                float r1 = (helper.borderRect.width() - helper.borderWidth) / 2.0f;
                float r2 = (helper.borderRect.height() - helper.borderWidth) / 2.0f;
                canvas.drawCircle(helper
                        .getViewWidth() / 2.0f, helper.getViewHeight() / 2.0f, Math.min(r1, r2), helper.borderPaint);
            }
            else {
                // A fresh Path is built here so that helper.path, which holds the image outline,
                // is left untouched.
                helper.updateBorderRadii();

                Path drawPath = new Path();
                drawPath.addRoundRect(helper.borderRect, helper.borderRadii, Path.Direction.CW);
                canvas.drawPath(drawPath, helper.borderPaint);
            }

        }

    }

    public ImageHelper getHelper() {
        return helper;
    }

}
