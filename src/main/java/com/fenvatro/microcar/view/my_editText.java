/*
 * A text field that shows a delete icon at its right edge while it holds text, and clears itself
 * when a touch is released over that icon. The constructor loads the icon once. showDelete
 * re-checks the right-hand compound drawable after every text change. onTouchEvent reads that same
 * drawable to decide whether a release clears the field.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenvatro.microcar.R;

/**
 * 带清除键的输入框：有文字时右边出现删除图标，点它清空输入
 */
public class my_editText extends EditText {

	/**
	 * Its bounds are set once in the constructor, because setCompoundDrawables draws a drawable
	 * with the bounds it already has.
	 */
	private Drawable delete;

	public my_editText(Context context, AttributeSet attrs) {
		super(context, attrs);
		delete = context.getResources().getDrawable(R.drawable.ic_edittext_delete);
		delete.setBounds(0, 0, delete.getIntrinsicWidth(), delete.getIntrinsicHeight());
		// This runs before the listener is attached, so text already set through XML attributes
		// shows the icon from the start.
		showDelete();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDelete();
			}
		});
	}

	private void showDelete() {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot is toggled; the left, top and bottom drawables are passed back
		// unchanged.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? delete : null,
				drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 松开的位置落在删除图标上时清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - delete.getIntrinsicWidth()) {
			// The hit area runs from the icon's left edge to the view's right edge. With width
			// 300, right padding 10 and a 40 px icon, a release at x 250 or more clears the field.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
