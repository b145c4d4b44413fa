/*
 * Search screen for used cars that keeps a history of recent search terms. The history is stored
 * as a JSON string array in ACache under the key "search". initData loads the history into the
 * list and shows it. Tapping a history row, or pressing the right-hand button, returns the text to
 * the caller with result code 1 and the extra "name". The button also saves the typed term to the
 * history first. The clear button empties the cache entry and hides the history block.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.SearchUserCarAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.view.CustomSearch;

import java.util.ArrayList;

/************************************************************
 * 类的功能说明：搜索二手车页面
 *************************************************************/
public class SearchUserCarActivity extends BaseActivity implements View.OnClickListener {
	private TextView clear;
	private LinearLayout lin;
	private ListView listView1;
	private TextView iv_back;
	private CustomSearch tv_title;
	/**
	 * This holds the history in display order, newest first; saveData and the row click both read
	 * from it.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private TextView tv_right_detail;
	Intent intent;
	private SearchUserCarAdapter adapter = new SearchUserCarAdapter();
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchusercaractivity);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (TextView) findViewById(R.id.tv_back1);
		tv_title = (CustomSearch) findViewById(R.id.tv_title);
		tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
		lin = (LinearLayout) findViewById(R.id.lin);
		clear = (TextView) findViewById(R.id.clear);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	public void initData() {
		intent = getIntent();
		json = ACache.get(context).getAsString("search");
		
		listView1.setAdapter(adapter);
		// When no history is cached, or the clear button left an empty string, the whole history
		// block is hidden.
		if (json==null|| json.equals("")){
			lin.setVisibility(View.GONE);
		}else {
			list=(ArrayList<String>) JSON.parseArray(json, String.class);
			lin.setVisibility(View.VISIBLE);
			adapter.setData(list, context);
		}	
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen term is first put into the search box so that the result carries
				// exactly that row's text.
				tv_title.setText(list.get(position));
				intent.putExtra("name", tv_title.getText());
				setResult(1, intent);
				finish();
			}
		});
	}

	/**
	 * The new term is placed at index 0 and the list is capped at seven entries. For example, with
	 * 7 stored terms, adding one makes 8, and the oldest at index 7 is dropped. Repeated terms are
	 * not merged, so searching the same word twice stores it twice.
	 */
	public void saveData() {
		list.add(0, tv_title.getText().toString());
		if (list.size()>7) {
			list.remove(list.size()-1);
		}
		json = JSON.toJSONString(list);
		ACache.get(context).put("search",json);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_right_detail.setOnClickListener(this);
		clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_detail:
			saveData();
			intent.putExtra("name", tv_title.getText());
			setResult(1, intent);
			finish();
			break;

		case R.id.tv_back1:
			finish();
			break;
		case R.id.clear:
			// An empty string is saved rather than removing the key, and initData treats it the
			// same as no history on the next open.
			ACache.get(context).put("search","");
			list = new ArrayList<String>();
			lin.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
