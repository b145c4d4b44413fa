/*
 * Button that first runs an optional click listener. If that listener set begin to true, the
 * button disables itself and counts down, showing the seconds left followed by textAfter. When the
 * countdown ends, textBefore returns and the button is enabled again.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码的按钮：点击后若 begin 为 true，开始倒计时，倒计时内不可再点
 */
public class TimeButton extends Button implements View.OnClickListener {

	/** 点击监听里置为 true，才开始倒计时 */
	public boolean begin;
	private long lenght = 60 * 1000;
	private String textAfter = "秒后重新获取";
	private String textBefore = "获取验证码";
	private OnClickListener listener;
	private CountDownTimer timer;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself through super, because this class's setOnClickListener only stores the
		// caller's listener.
		super.setOnClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		setText(textBefore);
	}

	public void onDestroy() {
		// Stops pending ticks so the button is not updated after its screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stores the listener instead of replacing the internal one, so onClick keeps running.
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		// begin is checked after the listener runs, so the listener decides whether this click
		// starts a countdown. It is cleared here, so the next click needs it set again.
		if (begin) {
			begin = false;
			setEnabled(false);
			timer = new CountDownTimer(lenght, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds, truncated; for example, 45,800 ms left shows 45
					// followed by textAfter.
					setText(millisUntilFinished / 1000 + textAfter);
				}

				@Override
				public void onFinish() {
					setEnabled(true);
					setText(textBefore);
				}
			}.start();
		}
	}
}
