/*
 * Shows the feedback form: a title, a back icon that closes the screen, two text inputs and a
 * submit button. The submit click copies the current input text into opinion and email as plain
 * strings, reading them at click time rather than as the user types.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private ImageView goBack;
	private TextView tv_title;
	private Button btsubmit;
	private EditText etContent;
	private EditText etEmail;
	private String opinion;
	private String email;
	private int memberID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		goBack = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		etContent = (EditText) findViewById(R.id.et_idea);
		etEmail = (EditText) findViewById(R.id.et_email);
		btsubmit = (Button) findViewById(R.id.feedback_submit);
	}

	@Override
	public void initData() {
		tv_title.setText("意见反馈");
	}

	@Override
	public void initEvent() {
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getText().toString() gives an empty string, never null, when the input is empty,
				// so a blank form leaves opinion and email empty rather than null.
				opinion = etContent.getText().toString();
				email = etEmail.getText().toString();

			}
		});

	}

}
