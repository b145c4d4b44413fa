/*
 * Shows the signed-in user's taxi-rental orders for one status tab, chosen by the "status"
 * argument of 0, 1 or 2. initData maps that argument to an order-status code and an empty-list
 * message, then getSpecialSrOrderList sends the request with the cached member ID. A successful
 * reply is parsed and posted to the handler, which either installs a new adapter or shows the
 * empty view. initView must run before either initData, because they write into the empty-view
 * widgets that initView looks up.
 */
package com.fenvatro.microcar.activity.careast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.OrderTaxiRentalAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.request.bean.BeanGetSpecialSrOrderListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialSrOrderListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderTaxiRentalFragment extends BaseFragment {
	
	private String type, status;
	private PullToRefreshListView mPullRefreshListView;
	private View view;
	private int pagesize = 10, pageindex = 1;
	private boolean isRefresh = true;
	private OrderTaxiRentalAdapter adapter;
	private View emptyView;
	private TextView emtyViewValue;
	private ImageView emptyViewImage;
	
	/**
	 * Replaced as a whole by each handler message rather than appended to.
	 */
	private List<BeanGetSpecialSrOrderListRespon> list = new ArrayList<BeanGetSpecialSrOrderListRespon>();
    /**
     * handleMessage builds a fresh adapter for every non-empty result; an empty result only sets
     * the empty view, so an adapter installed earlier stays attached.
     */
    private Handler handler = new Handler(){
    	@Override
		public void handleMessage(android.os.Message msg) {
    		list = (List<BeanGetSpecialSrOrderListRespon>) msg.obj;
    		if(list.size()!=0){
    			adapter = new OrderTaxiRentalAdapter(getActivity());
        		adapter.setData(list);
        		mPullRefreshListView.setAdapter(adapter);
    		}else{
    			mPullRefreshListView.setEmptyView(emptyView);
    		}
    	};
    };

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_mall, null);
		// Inflated on its own and shown only through setEmptyView when a reply holds no orders.
		emptyView = LayoutInflater.from(context).inflate(R.layout.no_for_data, null);
		emptyViewImage = (ImageView)emptyView.findViewById(R.id.image);
		emtyViewValue = (TextView)emptyView.findViewById(R.id.tv_value);
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		
		return view;
	}

	@Override
	public void initData() {
		emptyViewImage.setBackgroundResource(R.drawable.dingdan12);
		status = getArguments().getString("status");
		// Integer.valueOf throws on a missing or non-numeric argument; values outside 0 to 2 reach
		// default, which sends no request and leaves the layout's own text.
		switch (Integer.valueOf(status)) {
		case 0:
			// Argument 0 sends order status "5" and sets the empty text for in-progress orders; 1
			// and 2 pair "25" and "15" with completed and cancelled.
			getSpecialSrOrderList("5");
			emtyViewValue.setText("您还没有进行中的订单");
			break;
		case 1:
			getSpecialSrOrderList("25");
			emtyViewValue.setText("您还没有已完成的订单");
			break;
		case 2:
			getSpecialSrOrderList("15");
			emtyViewValue.setText("您还没有已取消的订单");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Repeats the mapping in initData() so either entry point loads the same tab.
		emptyViewImage.setBackgroundResource(R.drawable.dingdan12);
		status = getArguments().getString("status");
		switch (Integer.valueOf(status)) {
		case 0:
			getSpecialSrOrderList("5");
			emtyViewValue.setText("您还没有进行中的订单");
			break;
		case 1:
			getSpecialSrOrderList("25");
			emtyViewValue.setText("您还没有已完成的订单");
			break;
		case 2:
			getSpecialSrOrderList("15");
			emtyViewValue.setText("您还没有已取消的订单");
			break;
		default:
			break;
		}
	}
	/**
	 * The parameter shadows the status field; it carries the server order-status code, not the tab
	 * argument.
	 */
	private void getSpecialSrOrderList(final String status) {
		if(App.isLogin(getActivity())){
			App.showProgressDialog(context);
			BeanGetSpecialSrOrderListRequest bean=new BeanGetSpecialSrOrderListRequest();
			// Reads the member ID from the login object cached under "user" and casts it.
			bean.MemberID=((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
			bean.OrderStatus=status;
			// Sent unchanged for every tab.
			bean.CarUses=3;
			HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.GetSpecialSrOrderList",bean, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						// Status 0 carries the list, 10004 sends the user to log in again, and any
						// other status shows the server's message.
						if(msg.status==0){
							List<BeanGetSpecialSrOrderListRespon> listRespon = FastJsonUtils.getBeanList(msg.data, BeanGetSpecialSrOrderListRespon.class);
							Message message=Message.obtain();
							message.obj=listRespon;
							// The list reaches the adapter only through handleMessage.
							handler.sendMessage(message);
							
						}else if (msg.status == 10004) {
							RestartLogin();
						} else {
							ToastUtil.getToast(context).showToast(msg.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Runs even when parsing throws, so the dialog always closes; an exception
						// is only printed and the list is left unchanged.
						App.dissmissProgressDialog();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error the dialog closes and a timeout toast appears, with no
					// retry.
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		}else{
			// Without a login, neither a request nor a progress dialog is started.
			ToastUtil.getToast(getActivity()).showToast("请用户登录！");
		}
		
	}
	
}
