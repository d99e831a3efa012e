/*
 * Draws a one-pixel outline of its bounds. The outline is opaque white, because setColor replaces
 * the earlier ARGB value. Both constructors set up the same paint; the second also keeps the given
 * context.
 */
package com.elrora.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FloatDrawable extends Drawable {
	
	private Paint mLinePaint = new Paint();
	private Context mContext;
	
	public FloatDrawable() {
		mLinePaint.setARGB(200, 50, 50, 50);
		mLinePaint.setStrokeWidth(1);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.WHITE);
	}
	
	
	
	
	public FloatDrawable(Context context) {
		super();
		mLinePaint.setARGB(200, 50, 50, 50);
		mLinePaint.setStrokeWidth(1);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.WHITE);
		this.mContext=context;
	}

	@Override
	public void draw(Canvas canvas) {
		// Copies the bounds so the drawable's own rectangle is not handed to the canvas.
		Rect mRect = new Rect(getBounds());
		canvas.drawRect(mRect, mLinePaint);
		
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
		
	}

}
