/*
 * Lists the member's delivery addresses in a slide-to-delete list and lets the user pick, add,
 * edit or delete one. The rows come from alist, which the adapter shares. getdata fetches the
 * addresses for the cached user's ID and refills alist in place. Adding and editing open
 * AddressUpdateActivity with request code 1, and onActivityResult fetches the list again when
 * result data comes back. Tapping a row hands the chosen address back to the caller with result
 * code 3 and closes the screen. Deleting sends the address ID to the server and drops the row only
 * when the server reports success.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.AddressAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanDeleteDeliverAddressRequest;
import com.fenvatro.microcar.request.bean.BeanGetAddressListRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetAddressListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.DelSlideListView;
import com.fenvatro.microcar.view.ListViewonSingleTapUpListenner;
import com.fenvatro.microcar.view.OnDeleteListioner;
import com.fenvatro.microcar.view.OnEditListioner;

import java.util.ArrayList;

/**
 * @Description:地址管理
 */
public class AddressManager extends BaseActivity implements View.OnClickListener,OnDeleteListioner, OnEditListioner,ListViewonSingleTapUpListenner{
	
	private ImageView iv_back;//返回按钮
	private TextView tv_title,tv_right;//标题栏
	private LinearLayout add_address;//添加地址布局
	/**
	 * The backing list shared with AddressAdapter. It is cleared and refilled rather than
	 * replaced, so the adapter keeps pointing at the same object.
	 */
	ArrayList<BeanGetAddressListRespon>alist=new ArrayList<BeanGetAddressListRespon>();
	private DelSlideListView lv_Address;
	AddressAdapter adapter;

	int AddressID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressmanager);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		add_address=(LinearLayout)findViewById(R.id.add_address);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		lv_Address=(DelSlideListView)findViewById(R.id.lv_Address);
		tv_right=(TextView)findViewById(R.id.tv_right_detail);
	}

	@Override
	public void initData() {
		tv_title.setText("选择收货地址");
    	// The adapter wraps alist right after the request is made. The response handler in getdata
    	// refills the list and creates the adapter itself if it is still null.
    	getdata();
    	adapter=new AddressAdapter(this,alist);
    	lv_Address.setAdapter(adapter);
    	
	}

	@Override
	public void initEvent() {
		lv_Address.setDeleteListioner(this);
		lv_Address.setSingleTapUpListenner(this);
		adapter.setOnDeleteListioner(this);
		adapter.setOnEditListioner(this);
		iv_back.setOnClickListener(this);
		add_address.setOnClickListener(this);
		lv_Address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent ii = new Intent();
				// The row position indexes alist directly, so the extra is the bean shown in that
				// row. The caller gets it under "addressBean" with result code 3.
				ii.putExtra("addressBean", alist.get(arg2));
				setResult(3, ii);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.add_address:
			Intent intent2=new Intent(this, AddressUpdateActivity.class);
			// Request code 1 is the one onActivityResult checks before it fetches again.
			startActivityForResult(intent2,1);
			break;
		}
	}

	private void getdata(){
		BeanGetAddressListRequest bean = new BeanGetAddressListRequest();
		// The member ID comes from the BeanLoginRespon cached under "user", so a logged-in user
		// must be cached before this screen loads data.
		bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
		 HttpUtil.getAppManager().requestData(context, context, "MemberApi.GetDeliverAddress", bean, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					BaseList<BeanGetAddressListRespon> msg = JSON.parseObject(response, new TypeReference<BaseList<BeanGetAddressListRespon>>(){});
					// Only a status-0 response that holds at least one address replaces the rows.
					// An empty or null list leaves the current rows as they are. Status 10004
					// sends the user to log in again, and any other status is ignored.
					if( msg.status==0 && msg.data!=null && msg.data.size()>0){
						alist.clear();
						alist.addAll(msg.data);
						if(adapter==null){
							adapter=new AddressAdapter(context,alist);
					    	lv_Address.setAdapter(adapter);
						}else{
							adapter.NotifySetDataChange(alist);
						}
					}else if(msg.status == 10004){
						RestartLogin();
					}
				}
				
				
			});
	}

      @Override
      public void onEdit(final int position){
      Intent intent3=new Intent(this, AddressUpdateActivity.class);
      // Passing the tapped address as "Edit" puts AddressUpdateActivity into edit mode. The list
      // is refreshed when that screen returns.
      intent3.putExtra("Edit", alist.get(position));
      startActivityForResult(intent3,1);
      
      adapter.notifyDataSetInvalidated();
      lv_Address.editItem();
      }


       @Override
       public boolean isCandelete(int position) {
    	   System.out.println();
    	   return true;
       }


      @Override
      public void onDelete(final int position) {
        BeanDeleteDeliverAddressRequest bean=new BeanDeleteDeliverAddressRequest();
        // The row is removed from alist only after the server returns status 0. The address
        // tapped is removed, wherever it stands in alist by then.
        final BeanGetAddressListRespon item=alist.get(position);
        bean.ID=item.ID;
        HttpUtil.getAppManager().requestData(context, context, "MemberApi.DeleteDeliverAddress", bean, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				 BeanMsg msg=JSON.parseObject(response, BeanMsg.class);
		        if(msg.status==0){
		        alist.remove(item);
		        adapter.NotifySetDataChange(alist);
		        lv_Address.editItem();
		      }
			}
		}, null);
	 }
       
		@Override
		public void onBack() {
		System.out.println();
		}

		@Override
		public void onSingleTapUp() {
		System.out.println();
		}


		@Override
		protected void onResume() {
		super.onResume();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==1&&data!=null){
		getdata();
		}
		}
}
