/*
 * A vertical A-to-Z-plus-"#" index that splits its height evenly among the letters. It draws the
 * touched letter in a highlight colour, and reports each newly touched letter to a listener and to
 * an optional TextView. choose carries the touched index from dispatchTouchEvent to onDraw and
 * goes back to -1 on release.
 */
package com.fenvatro.microcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;

/**
 * 列表右侧的字母索引条：按住或滑过一个字母，就把这个字母告诉监听者，并在中间的提示框里显示它
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 正在按着的字母，-1 为没有 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Float division spreads the letters over the full height: 540 px with 27 letters gives 20
		// px per slot.
		float singleHeight = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(getResources().getDimension(R.dimen.sidebar_text_size));
			paint.setColor(i == choose ? getResources().getColor(R.color.color_ft4) : Color
					.parseColor("#336598"));
			// x centres the letter horizontally. y is the bottom of slot i, used as the text
			// baseline, so in the 540 px example letter 0 sits on y 20 and letter 1 on y 40.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// 按下的位置在索引条高度中所占的比例，换算成第几个字母
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Release or cancel clears the highlight and the pressed background, hides the dialog, and
		// consumes the event.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Every other action, such as down or move, shows the pressed background.
		setBackgroundResource(R.drawable.sidebar_background);
		// The listener is told only when the slot changes, so moving within one letter reports it
		// once.
		if (choose != c && c >= 0 && c < LETTERS.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// super is never called, so this view consumes every touch itself and its own onTouchEvent
		// does not run.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
