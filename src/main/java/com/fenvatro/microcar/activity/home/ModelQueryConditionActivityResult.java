/*
 * Shows the choices for one search condition and returns the chosen one to
 * ModelQueryConditionActivity. The type extra picks the title and the result code (carBumper 1,
 * displacement 2, seating 3). The data extra carries the choices as a JSON list, and id is handed
 * to the adapter's slectPosition. A "不限" entry with ID 0 and Value "0" is placed first, and
 * picking any row returns that bean as a result and finishes.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.CarSearchConditionAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanCarPropertiesRespon;
import com.fenvatro.microcar.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelQueryConditionActivityResult extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_list;
	private String str_data,type;
	private List<BeanCarPropertiesRespon> data = new ArrayList<BeanCarPropertiesRespon>();
	private BeanCarPropertiesRespon beanCarPropertiesRespon;

	private CarSearchConditionAdapter adapter;
	private int selecId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_query_condition);
		initView();
		initData();
		initEvent();
		
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		lv_list = (ListView) findViewById(R.id.list_condition);
	}

	@Override
	public void initData() {
		 type = this.getIntent().getStringExtra("type");
		 str_data = this.getIntent().getStringExtra("data");
		 // The caller always puts id, sending 0 before any pick has been made.
		 selecId=this.getIntent().getExtras().getInt("id");
		if (type.equals("carBumper")) {
			tv_title.setText("车挡");
		} else if (type.equals("seating")) {
			tv_title.setText("座次");
		} else if (type.equals("displacement")) {
			tv_title.setText("排量");
		}
		// The "不限" row is added before parsing, so it is kept even when data holds no choices; its
		// Value "0" parses to 0 in the caller.
		beanCarPropertiesRespon=new BeanCarPropertiesRespon();
		beanCarPropertiesRespon.Name = "不限";
		beanCarPropertiesRespon.ID=0;
		beanCarPropertiesRespon.Value="0";
		data.add(beanCarPropertiesRespon);
		List<BeanCarPropertiesRespon> list=new ArrayList<BeanCarPropertiesRespon>();
		try {
			list = FastJsonUtils.getBeanList(str_data, BeanCarPropertiesRespon.class);
			if (list.size() > 0) {
				data.addAll(list);
			}
			if (adapter == null) {
				adapter = new CarSearchConditionAdapter();
				adapter.setData(data, context);
				adapter.slectPosition(selecId);
				lv_list.setAdapter(adapter);
			} else {
				adapter.slectPosition(selecId);
			}
			adapter.setCallBack(new CarSearchConditionAdapter.CallBack() {
				
				@Override
				public void work(
						BeanCarPropertiesRespon beanCarPropertiesRespon, int position) {
					Intent intent=new Intent();
					intent.putExtra("beanCarPropertiesRespon", beanCarPropertiesRespon);
					// An unknown type sets no result, so the caller receives RESULT_CANCELED and
					// ignores it.
					if (type.equals("carBumper")) {
						setResult(1,intent);
					} else if (type.equals("seating")) {
						setResult(3,intent);
					} else if (type.equals("displacement")) {
						setResult(2,intent);
					}
					finish();
					
				}
			});
		} catch (Exception e) {
			// If parsing throws, no adapter or callback is set, so the list shows nothing and only
			// the back button works.
			e.printStackTrace();
		}
		
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
