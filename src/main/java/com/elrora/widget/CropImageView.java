package com.elrora.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop frame (FloatDrawable) over it. Dragging the
 * frame moves it within the image; getCropImage() returns the framed part at the output size.
 */
public class CropImageView extends View {

    private static final int SHADE_COLOR = 0x99000000;

    private Drawable mDrawable;
    private FloatDrawable mFloatDrawable;

    /** Where the image is drawn, in view coordinates. */
    private final Rect mDrawableRect = new Rect();
    /** The crop frame, in view coordinates, always inside mDrawableRect. */
    private final Rect mFloatRect = new Rect();

    private int cropWidth;
    private int cropHeight;
    private int outputX;
    private int outputY;

    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param d    the image
     * @param w    frame width on screen
     * @param h    frame height on screen
     * @param outX width of getCropImage()'s bitmap
     * @param outY height of getCropImage()'s bitmap
     */
    public void setDrawable(Drawable d, int w, int h, int outX, int outY) {
        mDrawable = d;
        mFloatDrawable = new FloatDrawable(getContext());
        cropWidth = w;
        cropHeight = h;
        outputX = outX;
        outputY = outY;
        configureBounds();
        invalidate();
    }

    /**
     * The framed part of the image scaled to outX x outY; null without an image.
     */
    public Bitmap getCropImage() {
        if (mDrawable == null || mFloatRect.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) outputX / mFloatRect.width(), (float) outputY / mFloatRect.height());
        canvas.translate(-mFloatRect.left, -mFloatRect.top);
        mDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        configureBounds();
    }

    /**
     * Fits the image into the view, centred, and centres the frame on it. A frame larger than the
     * image shrinks, keeping its ratio.
     */
    private void configureBounds() {
        int viewW = getWidth();
        int viewH = getHeight();
        if (mDrawable == null || viewW == 0 || viewH == 0) {
            return;
        }
        int imageW = mDrawable.getIntrinsicWidth();
        int imageH = mDrawable.getIntrinsicHeight();
        if (imageW <= 0 || imageH <= 0) {
            imageW = viewW;
            imageH = viewH;
        }
        float scale = Math.min((float) viewW / imageW, (float) viewH / imageH);
        int drawW = Math.round(imageW * scale);
        int drawH = Math.round(imageH * scale);
        int left = (viewW - drawW) / 2;
        int top = (viewH - drawH) / 2;
        mDrawableRect.set(left, top, left + drawW, top + drawH);
        mDrawable.setBounds(mDrawableRect);

        float frameScale = Math.min(1f, Math.min((float) drawW / cropWidth, (float) drawH / cropHeight));
        int frameW = Math.round(cropWidth * frameScale);
        int frameH = Math.round(cropHeight * frameScale);
        int frameLeft = (viewW - frameW) / 2;
        int frameTop = (viewH - frameH) / 2;
        mFloatRect.set(frameLeft, frameTop, frameLeft + frameW, frameTop + frameH);
        mFloatDrawable.setBounds(mFloatRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null || mFloatRect.isEmpty()) {
            return;
        }
        mDrawable.draw(canvas);
        // Shade everything outside the frame.
        drawShade(canvas, 0, 0, getWidth(), mFloatRect.top);
        drawShade(canvas, 0, mFloatRect.bottom, getWidth(), getHeight());
        drawShade(canvas, 0, mFloatRect.top, mFloatRect.left, mFloatRect.bottom);
        drawShade(canvas, mFloatRect.right, mFloatRect.top, getWidth(), mFloatRect.bottom);
        mFloatDrawable.draw(canvas);
    }

    private void drawShade(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(SHADE_COLOR);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = mFloatRect.contains((int) event.getX(), (int) event.getY());
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveFrame(Math.round(event.getX() - lastX), Math.round(event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Moves the frame by dx, dy, stopping at the image's edges.
     */
    private void moveFrame(int dx, int dy) {
        dx = Math.max(mDrawableRect.left - mFloatRect.left, Math.min(dx, mDrawableRect.right - mFloatRect.right));
        dy = Math.max(mDrawableRect.top - mFloatRect.top, Math.min(dy, mDrawableRect.bottom - mFloatRect.bottom));
        if (dx != 0 || dy != 0) {
            mFloatRect.offset(dx, dy);
            mFloatDrawable.setBounds(mFloatRect);
            invalidate();
        }
    }

}
