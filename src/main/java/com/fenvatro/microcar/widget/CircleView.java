/*
 * A TextView with centred text whose background colour is painted as a circle. setBackgroundColor
 * only recolours the paint and redraws, and onDraw draws the circle before the text.
 */
package com.fenvatro.microcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形的选框：背景色画成一个圆，文字居中
 */
public class CircleView extends TextView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 背景色即圆的颜色
	 */
	@Override
	public void setBackgroundColor(int color) {
		// The view's real background is left untouched, so the area outside the circle keeps
		// whatever it had.
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side: an 80x60 view gets radius 30, centred at (40, 30).
		// The circle is drawn before super, so the text lies on top of it.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		super.onDraw(canvas);
	}
}
