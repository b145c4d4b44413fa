/*
 * Picker for one used-car filter, either car age or transmission type, chosen by the int extra
 * "ID": 0 means age and any other value means transmission. Both modes start the list with a "全部"
 * entry whose ID is 0. Age mode then adds the years locally, while transmission mode appends the
 * rows returned by the server. Tapping a row returns that bean under the extra "bean" with result
 * code 1, and the caller reads the choice from it.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.SeclectConditionAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;
import com.fenvatro.microcar.utils.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;

/************************************************************
* 描	述：二手车车龄/变速箱           	   
* 文件名	：SeclectCondition.java
*************************************************************/
public class SeclectCondition extends BaseActivity {
	private ListView listView;
	private ImageView iv_back;
	private TextView tv_title;
	private SeclectConditionAdapter adapter = new SeclectConditionAdapter();
	private int ID;
	private ArrayList<BeanGetUsedCarTransmissionListRespon> list = new ArrayList<BeanGetUsedCarTransmissionListRespon>();
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seclectcondition);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		intent = getIntent();
		// A missing extra defaults to 0, which opens the age picker.
		ID = intent.getIntExtra("ID", 0);
		listView.setAdapter(adapter);
		// The "all" choice is added first, so position 0 always stands for no filter with ID 0 in
		// both modes.
		BeanGetUsedCarTransmissionListRespon b = new BeanGetUsedCarTransmissionListRespon();
		b.ID = 0;
		b.Name = "全部";
		list.add(b);
		if (ID==0) {
			tv_title.setText("车龄");
			// The loop runs for i from 1 to 10 and gives IDs 1 to 10 with names "1年" to "10年".
			// With the first entry, the list has 11 rows.
			for (int i = 1; i < 11; i++) {
				BeanGetUsedCarTransmissionListRespon bean = new BeanGetUsedCarTransmissionListRespon();
				bean.ID = i;
				bean.Name = i + "年";
				list.add(bean);
				adapter.setData(list, context);
			}
		}else {
			tv_title.setText("变速箱");
			getCarTransmissionList();
		}
	}

	private void getCarTransmissionList() {
		// The request sends no body, so the server returns the full transmission list.
		HttpUtil.getAppManager().requestData(this,context,"UsedCarApi.GetCarTransmissionList" , null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			// A TypeReference is needed so that fastjson can build the generic BaseList with its
			// element type preserved.
			BaseList<BeanGetUsedCarTransmissionListRespon> bean = 	JSON.parseObject(response, new TypeReference<BaseList<BeanGetUsedCarTransmissionListRespon>>() {});
            // When the status is not 0, nothing is appended, and the list keeps only the "全部"
            // entry.
            if (bean.status==0) {
				list.addAll(bean.data);
				adapter.setData(list, context);
			}
			}
		}, null);
	}

	@Override
	public void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean is cast to Serializable so that the Serializable putExtra overload is
				// used. The caller receives a copy rebuilt from the serialized form.
				intent.putExtra("bean", (Serializable) list.get(position));
				setResult(1, intent);
				finish();
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
