/*
 * Lets a logged-in member keep one emergency contact on the device in ACache, stored as a single
 * "name\nphone" string under a per-member key. initData redirects to login when there is no
 * session; otherwise it builds the key and loads any saved pair into the fields. Saving validates
 * the input and overwrites the stored pair. The call button reads the cache again, so it dials
 * only what was last saved, never unsaved edits.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 紧急联系人：会员设置一位紧急联系人的姓名和手机号（按会员保存在本机），并可一键拨打
 */
public class EmergencyContactActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_name;
	private EditText et_phone;
	private Button bt_save;
	private TextView tv_call;
	/**
	 * Left null when initData redirects to login.
	 */
	private String key;// 本机保存的键，按会员区分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_name = (EditText) findViewById(R.id.username);
		et_phone = (EditText) findViewById(R.id.phone_num);
		bt_save = (Button) findViewById(R.id.sumit_save);
		tv_call = (TextView) findViewById(R.id.tv_phone_number);
	}

	@Override
	public void initData() {
		tv_title.setText("紧急联系人");
		if (!App.isLogin(context)) {
			openActivity(LoginActivity.class);
			finish();
			return;
		}
		// e.g. member ID 42 gives "emergency_contact_42", so members sharing a device each see
		// only their own contact.
		key = "emergency_contact_" + App.getBeanLoginRespon(context).ID;
		String saved = ACache.get(context).getAsString(key);
		if (saved != null) {
			// Limit 2 splits only at the first newline: element 0 is the name, element 1 is the
			// phone.
			String[] contact = saved.split("\n", 2);
			et_name.setText(contact[0]);
			et_phone.setText(contact[1]);
		}
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		tv_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.sumit_save:
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			// The checks run in order: name not empty, phone in mobile format, and phone different
			// from the logged-in member's MobileNo.
			if (StringUtil.isEmpty(name)) {
				ToastUtil.getToast(context).showToast("请输入联系人姓名");
			} else if (!StringUtil.isMobileNO(phone)) {
				ToastUtil.getToast(context).showToast(R.string.correct_phone_number);
			} else if (phone.equals(App.getBeanLoginRespon(context).MobileNo)) {
				ToastUtil.getToast(context).showToast("紧急联系人不能是本人");
			} else {
				// The newline separator matches the split in initData and in the call branch; put
				// replaces any earlier contact.
				ACache.get(context).put(key, name + "\n" + phone);
				ToastUtil.getToast(context).showToast("保存成功");
			}
			break;
		case R.id.tv_phone_number:
			String contact = ACache.get(context).getAsString(key);
			if (contact == null) {
				ToastUtil.getToast(context).showToast("请先保存紧急联系人");
			} else {
				// The number is taken from the cache, not the edit field.
				ACache.CallPhoneForActicity(this, contact.split("\n", 2)[1]);
			}
			break;
		default:
			break;
		}
	}
}
