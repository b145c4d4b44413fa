/*
 * Collects car search conditions and opens the search results screen with them. On create it
 * registers a receiver for brand and model picks, binds the views, fetches the condition lists
 * from CarApi.GetCarConfigureList and wires the click handlers. Price circles set a fixed pair of
 * minimum and maximum prices. The gear, displacement and seat rows open
 * ModelQueryConditionActivityResult, and onActivityResult reads the pick back by result code. The
 * search button packs every held condition, the selected car levels and the current location into
 * a BeanGetCarListRequest and passes it to SearchCarListActivity.
 */
package com.fenvatro.microcar.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.CarLevelAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCarListRequest;
import com.fenvatro.microcar.respon.bean.BeanCarPropertiesRespon;
import com.fenvatro.microcar.respon.bean.BeanGetCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanModelQueryConditionRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CircleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelQueryConditionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Car level choices parsed from the CarLevel field of the configure response; each successful
	 * load replaces the whole list.
	 */
	private List<BeanCarPropertiesRespon> list_carLevel = new ArrayList<BeanCarPropertiesRespon>();
	/**
	 * Stays null until the configure request succeeds; the gear, displacement and seat rows check
	 * it and do nothing while it is null.
	 */
	private BeanModelQueryConditionRespon beanModelQueryConditionRespon;
	private ImageView iv_back;
	private TextView tv_title;
	private CarLevelAdapter adapter;
	private Bundle bundle;
	private LinearLayout ll_brand, ll_car_bumper, ll_displacement, ll_seating;
	private TextView tv_brand, tv_car_bumper, tv_displacement, tv_seating,tv_search;// 选框
	private GridView gv_carLevel;
	private CircleView tv_circleView1, tv_circleView2, tv_circleView3,
			tv_circleView4, tv_circleView5, tv_circleView6, tv_circleView7;// 选框
	/**
	 * selectedID is one value shared by the gear, displacement and seat pickers. It holds the ID
	 * of the last pick from any of them and is sent as "id" to the next picker. The other ints
	 * start at 0, which is also the Value of the "不限" row in the picker, so a condition that was
	 * never set is sent as 0.
	 */
	private int selectedID, Cao, Seats, BreadID, ModelID, Transmission;// 搜索条件
	/**
	 * Both are empty strings until a price circle is clicked; each click overwrites both bounds as
	 * a pair.
	 */
	private String MinPrice="", MaxPrice="", Level;// 搜索条件
	private List<BeanGetCarListRespon> list = new ArrayList<BeanGetCarListRespon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_query);
		// Broadcasts are delivered on the main thread, so onReceive cannot run before this
		// onCreate has returned and tv_brand is bound; onDestroy unregisters it.
		registerBoradcastReceiver();
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gv_carLevel = (GridView) findViewById(R.id.gridview);
		ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
		ll_car_bumper = (LinearLayout) findViewById(R.id.ll_car_bumper);
		ll_displacement = (LinearLayout) findViewById(R.id.ll_displacement);
		ll_seating = (LinearLayout) findViewById(R.id.ll_seating);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_car_bumper = (TextView) findViewById(R.id.tv_car_bumper);
		tv_displacement = (TextView) findViewById(R.id.tv_displacement);
		tv_seating = (TextView) findViewById(R.id.tv_seating);
		tv_circleView1 = (CircleView) findViewById(R.id.circleView1);
		tv_circleView2 = (CircleView) findViewById(R.id.circleView2);
		tv_circleView3 = (CircleView) findViewById(R.id.circleView3);
		tv_circleView4 = (CircleView) findViewById(R.id.circleView4);
		tv_circleView5 = (CircleView) findViewById(R.id.circleView5);
		tv_circleView6 = (CircleView) findViewById(R.id.circleView6);
		tv_circleView7 = (CircleView) findViewById(R.id.circleView7);
		tv_search=(TextView) findViewById(R.id.tv_search);
	}

	@Override
	public void initData() {
		// cleanColor must run after initView because it paints the seven circle views; it starts
		// every price circle in the unselected color.
		cleanColor();
		tv_title.setText("车辆选择");
		// Without a connection no request is made, so the condition bean stays null and the picker
		// rows do nothing.
		if (NetworkUtils.IsConnect(context)) {
			getData();
		} else {
			ToastUtil
					.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	private void getData() {
		// The dialog is closed in the finally block after any response and in the error listener,
		// so both ways out of the request close it.
		App.showProgressDialog(context);
		HttpUtil.getAppManager().requestData(context, context,
				"CarApi.GetCarConfigureList", null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response,
									BeanMsg.class);
							// Status 0 marks success; any other status shows the server's msg
							// text.
							if (msg.status == 0) {
								beanModelQueryConditionRespon = FastJsonUtils
										.getSingleBean(msg.data,
												BeanModelQueryConditionRespon.class);
								list_carLevel = FastJsonUtils.getBeanList(
										beanModelQueryConditionRespon.CarLevel,
										BeanCarPropertiesRespon.class);
								// The adapter is built once with the parsed list; on a later load
								// only setContext is called and the newly parsed list is not
								// passed to it.
								if (adapter == null) {
									adapter = new CarLevelAdapter();
									adapter.setData(list_carLevel, context);
									gv_carLevel.setAdapter(adapter);
								} else {
									adapter.setContext(context);
								}
							} else {
								ToastUtil
										.getToast(context).showToast(
												msg.msg);
							}
						} catch (Exception e) {
							// Any exception while parsing is only printed; the fields keep
							// whatever was assigned before it was thrown.
							e.printStackTrace();
						} finally {
							App
									.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						App
								.dissmissProgressDialog();
					}
				});

	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		ll_brand.setOnClickListener(this);
		ll_car_bumper.setOnClickListener(this);
		ll_displacement.setOnClickListener(this);
		ll_seating.setOnClickListener(this);
		tv_circleView1.setOnClickListener(this);
		tv_circleView2.setOnClickListener(this);
		tv_circleView3.setOnClickListener(this);
		tv_circleView4.setOnClickListener(this);
		tv_circleView5.setOnClickListener(this);
		tv_circleView6.setOnClickListener(this);
		tv_circleView7.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_search:
			// Any exception while building the request skips navigation and shows the
			// location-failure toast instead, for example a null adapter when the configure list
			// never loaded.
			try {
				BeanGetCarListRequest bean = new BeanGetCarListRequest();
				bean.Sort = 0;//排列方式
				bean.CarName = "";
				bean.BreadID=BreadID;//品牌
				bean.Cap = Cao;//排量
				// forMat joins the values of the adapter's level map into a comma list, e.g.
				// values 2 and 5 become "2,5".
				bean.Level = forMat(adapter.getCarLevel());//车辆级别
				bean.ModelID=ModelID;
				bean.Transmission = Transmission;//车挡
				bean.Seats = Seats;//座位数
				bean.MaxPrice = MaxPrice;//最大车价
				bean.MinPrice = MinPrice;//最小车价
				bean.Latitude =App.getApp().aLocation.getLatitude();
				bean.Longitude =App.getApp().aLocation.getLongitude();
				bean.Distance = 10;
				Bundle bundle = new Bundle();
				bundle.putSerializable("beanGetCarListRequest", bean);
				openActivityNotAsync(SearchCarListActivity.class, bundle);
				
			} catch (Exception e) {
				Toast.makeText(context, "定位失败，没找到相关车辆", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// Each circle sets a fixed string pair, resets all circles with cleanColor and then
		// highlights itself, so only one circle shows as selected. The ranges do not follow view
		// order: circleView4 is lowest (1 to 99), then circleView2, 3, 1, 6 and 5, and circleView7
		// pairs 500 with a very large maximum.
		case R.id.circleView1:
			MinPrice = "200";
			MaxPrice = "299";
			cleanColor();
			tv_circleView1.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView2:
			MinPrice = "100";
			MaxPrice = "149";
			cleanColor();
			tv_circleView2.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView3:
			MinPrice = "150";
			MaxPrice = "199";
			cleanColor();
			tv_circleView3.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView5:
			MinPrice = "400";
			MaxPrice = "499";
			cleanColor();
			tv_circleView5.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView6:
			MinPrice = "300";
			MaxPrice = "399";
			cleanColor();
			tv_circleView6.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView7:
			MinPrice = "500";
			MaxPrice = "1000000000000";
			cleanColor();
			tv_circleView7.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.circleView4:
			MinPrice = "1";
			MaxPrice = "99";
			cleanColor();
			tv_circleView4.setBackgroundColor(getResources().getColor(R.color.color_ft4));
			break;
		case R.id.ll_car_bumper:
			// Request code 1 matches the result code 1 that the picker sets for type "carBumper";
			// displacement uses 2 and seating uses 3.
			if (beanModelQueryConditionRespon == null) break;
			bundle = new Bundle();
			bundle.putString("type", "carBumper");
			bundle.putString("data", beanModelQueryConditionRespon.CarTransmission);
			bundle.putInt("id", selectedID);
			openActivityWithData(ModelQueryConditionActivityResult.class, 1,
					bundle);
			break;
		case R.id.ll_displacement:
			if (beanModelQueryConditionRespon == null) break;
			bundle = new Bundle();
			bundle.putString("type", "displacement");
			bundle.putString("data", beanModelQueryConditionRespon.CarCap);
			bundle.putInt("id", selectedID);
			openActivityWithData(ModelQueryConditionActivityResult.class, 2,
					bundle);
			break;
		case R.id.ll_brand:
			// Brand and model picks come back by broadcast, not by activity result, so this passes
			// the current IDs and sets no request code.
			bundle = new Bundle();
			bundle.putInt("ModelID",ModelID);
			bundle.putInt("BreadID",BreadID);
			openActivityNotAsync(
					ModelQueryConditionBrandActivity.class,bundle);
			break;
		case R.id.ll_seating:
			if (beanModelQueryConditionRespon == null) break;
			bundle = new Bundle();
			bundle.putString("type", "seating");
			bundle.putString("data", beanModelQueryConditionRespon.CarSeats);
			bundle.putInt("id", selectedID);

			openActivityWithData(ModelQueryConditionActivityResult.class, 3,
					bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the same request as the search button, but with a radius of 30, and posts it straight
	 * to CarApi.GetCarList; on status 0 the parsed cars are stored in list.
	 */
	private void submit() {
		App.showProgressDialog(context);
		BeanGetCarListRequest bean = new BeanGetCarListRequest();
		bean.BreadID=BreadID;//品牌
		bean.Cap = Cao;//排量
		bean.Level = forMat(adapter.getCarLevel());//车辆级别
		bean.ModelID=ModelID;
		bean.Transmission = Transmission;//车挡
		bean.Seats = Seats;//座位数
		bean.MaxPrice = MaxPrice;//最大车价
		bean.MinPrice = MinPrice;//最小车价
		bean.Latitude =App.getApp().aLocation.getLatitude();
		bean.Longitude =App.getApp().aLocation.getLongitude();
		bean.Distance = 30;
		System.out.println(bean.BreadID+"--->"+bean.Cap+"--->"+bean.Level+"--->"+bean.ModelID+"--->"+bean.Transmission
				+"--->"+bean.Seats+"--->"+bean.MaxPrice+"--->"+bean.MinPrice+"--->"+bean.Latitude+"--->"+bean.Longitude
				+"--->"+bean.Distance);
		HttpUtil.getAppManager()
				.requestData(context, context, "CarApi.GetCarList",
						bean,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									BeanMsg msg = FastJsonUtils.getSingleBean(
											response, BeanMsg.class);
									if (msg.status == 0) {
										list = FastJsonUtils.getBeanList(msg.data,
												BeanGetCarListRespon.class);
									} else {
										ToastUtil
												.getToast(context).showToast(
														msg.msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									App
											.dissmissProgressDialog();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtil
										.getToast(context).showToast(
												"请求超时");
							}
						});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, which the picker sets to 1, 2 or 3 by type. A back press
		// leaves it at RESULT_CANCELED (0), which falls to the default branch.
		switch (resultCode) {
		case 1:
			// Each branch reads the same extra: its ID goes to selectedID, its Value string is
			// parsed to an int (the "不限" row gives 0), and its Name is shown in the row.
			selectedID = ((BeanCarPropertiesRespon) data
					.getSerializableExtra("beanCarPropertiesRespon")).ID;
			Transmission = Integer
					.valueOf(((BeanCarPropertiesRespon) data
							.getSerializableExtra("beanCarPropertiesRespon"))
							.Value);
			tv_car_bumper
					.setText(((BeanCarPropertiesRespon) data
							.getSerializableExtra("beanCarPropertiesRespon")).Name);
			break;
		case 2:
			selectedID = ((BeanCarPropertiesRespon) data
					.getSerializableExtra("beanCarPropertiesRespon")).ID;
			Cao = Integer.valueOf(((BeanCarPropertiesRespon) data
					.getSerializableExtra("beanCarPropertiesRespon")).Value);
			tv_displacement
					.setText(((BeanCarPropertiesRespon) data
							.getSerializableExtra("beanCarPropertiesRespon")).Name);
			break;
		case 3:
			selectedID = ((BeanCarPropertiesRespon) data
					.getSerializableExtra("beanCarPropertiesRespon")).ID;
			Seats = Integer.valueOf(((BeanCarPropertiesRespon) data
					.getSerializableExtra("beanCarPropertiesRespon")).Value);
			tv_seating
					.setText(((BeanCarPropertiesRespon) data
							.getSerializableExtra("beanCarPropertiesRespon")).Name);
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Picking only a brand clears ModelID.
			if (action.equals("SELECT_BRAND")) {
				BreadID = intent.getExtras().getInt("id");
				ModelID = 0;
				tv_brand.setText(intent.getExtras().getString("name"));
			} else if (action.equals("SELECT_MODEL")) {
				// A ModelID of 0 means only a brand was chosen, so only the brand name is shown;
				// otherwise the label is the brand, two spaces, then the model.
				if (intent.getExtras().getInt("ModelID") == 0) {
					tv_brand.setText(intent.getExtras().getString("brandName"));
				} else {
					tv_brand.setText(intent.getExtras().getString("brandName")
							+ "  "
							+ intent.getExtras().getString("modelName"));
				}

				BreadID = intent.getExtras().getInt("BreadID");
				ModelID = intent.getExtras().getInt("ModelID");
			}
		}
	};

	/**
	 * 注册广播接收器
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("SELECT_BRAND");
		myIntentFilter.addAction("SELECT_MODEL");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 清除选框里的选中色
	private void cleanColor() {
		tv_circleView1.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView2.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView3.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView4.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView5.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView6.setBackgroundColor(getResources().getColor(R.color.color_ft5));
		tv_circleView7.setBackgroundColor(getResources().getColor(R.color.color_ft5));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This balances the registration in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 拼接车辆级别
	 * 
	 */
	private String forMat(Map<Integer, Integer> map) {
		// Only the values are used. Keys are ignored, and the order follows the map's entry
		// iteration. A comma goes before every value but the first, so values 1, 4 and 6 give
		// "1,4,6", and an empty map yields "".
		StringBuffer buffer = new StringBuffer();
		Set<Map.Entry<Integer, Integer>> set = map.entrySet();
		Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Integer> entry = iter.next();
			Object val = entry.getValue();
			if (buffer.length() > 0) {
				buffer.append(",");
			}
			buffer.append(val.toString());
		}
		System.out.println(buffer.toString() + "dsaddddddddddd");
		return buffer.toString();

	}
}
