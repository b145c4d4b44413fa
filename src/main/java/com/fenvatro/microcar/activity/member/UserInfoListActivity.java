/*
 * Picker for one profile field, chosen by the "type" extra: education or occupation. initData
 * attaches an empty adapter, then fetches the options from the matching endpoint behind a progress
 * dialog. initEvent registers the adapter callback, which returns the picked bean under type +
 * "Data" with RESULT_OK and closes the screen.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.UserInfoListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.BeanUserInfoListRespon;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 个人资料的选项列表：学历（type 为 "EducationName"）或职业（"OccupationName"）。
 * 选中的一项放在 type + "Data" 中返回。
 */
public class UserInfoListActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_list;
	private UserInfoListAdapter adapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_list);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_list = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void initData() {
		type = getIntent().getStringExtra("type");
		// Any type other than exactly "EducationName", including null, gets the occupation title
		// and endpoint.
		boolean education = "EducationName".equals(type);
		tv_title.setText(education ? "选择学历" : "选择职业");
		adapter = new UserInfoListAdapter();
		// The adapter is created here, before initEvent calls setCallBack on it, so onCreate's
		// order of initData then initEvent is required.
		adapter.setData(new ArrayList<BeanUserInfoListRespon>(), context);
		lv_list.setAdapter(adapter);

		App.showProgressDialog(context);
		HttpUtil.getAppManager().requestData(context, context,
				education ? Contants.GET_EDUCATIONNAME_DATA : Contants.GET_OCCUPATIONNAME_DATA,
				null, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The dialog is dismissed before parsing so it closes whichever branch
						// follows.
						App.dissmissProgressDialog();
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if (msg.status == 0) {
							adapter.setData(FastJsonUtils.getBeanList(msg.data,
									BeanUserInfoListRespon.class), context);
							adapter.notifyDataSetChanged();
						} else if (msg.status == 10004) {
							RestartLogin();
						} else {
							ToastUtil.getToast(context).showToast(msg.msg);
						}
					}
				});
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter.setCallBack(new UserInfoListAdapter.CallBack() {
			@Override
			public void work(BeanUserInfoListRespon mContacts) {
				Intent data = new Intent();
				// e.g. type "EducationName" puts the result under "EducationNameData"; the caller
				// must read that same key.
				data.putExtra(type + "Data", mContacts);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
