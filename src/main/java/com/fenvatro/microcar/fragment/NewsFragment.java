/*
 * Builds a list screen whose header shows the weather for the user's city and whose body lists
 * items returned by the server call SystemApi.GetNoticeOrNews. initView inflates both layouts and
 * reads the city from L_Constant.my_city. It looks that city up in the bundled raw city-code file
 * through getCityCode, then starts the list request and, only when a code was found, the weather
 * request. Both requests answer through Volley listeners, which fill the shared list and
 * weatherinfo fields and refresh the views.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetNoticeOrNewsAdapter;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.request.bean.BeanGetNoticeOrNewsRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetNoticeOrNewsRespon;
import com.fenvatro.microcar.respon.bean.Weatherinfo;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class NewsFragment extends BaseFragment{

	private ImageView iv_back;
	private TextView  weather;
	private TextView  tv_title;
	private TextView  temperatures;
	private TextView  mycity_name;
	private ListView  listView;
	private View view;
	private Weatherinfo weatherinfo;
	/**
	 * One adapter instance serves the whole screen; each successful list response passes the same
	 * list to setData again so the rows refresh.
	 */
	private GetNoticeOrNewsAdapter adapter = new GetNoticeOrNewsAdapter();
	/**
	 * Page number sent with each list request; when it is 1 a response replaces the list instead
	 * of appending to it.
	 */
	private int pagerIndex = 1;
	private BeanGetNoticeOrNewsRequest requestBean = new BeanGetNoticeOrNewsRequest();
	private ArrayList<BeanGetNoticeOrNewsRespon> list =new ArrayList<BeanGetNoticeOrNewsRespon>();
	String citycode;
	String city;

	@Override
	public void initData() {

	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_news, null);
		// The header is inflated on its own and added with addHeaderView, so it scrolls with the
		// list rows rather than staying fixed.
		View head_view = LayoutInflater.from(context).inflate(R.layout.head_view, null);

		temperatures = (TextView) head_view.findViewById(R.id.temperatures);
		weather = (TextView) head_view.findViewById(R.id.weather);
		mycity_name = (TextView) head_view.findViewById(R.id.mycity_name);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		listView = (ListView) view.findViewById(R.id.pull_refresh_list);

		iv_back.setVisibility(View.INVISIBLE);

		// With no known city, city stays null and that null is what the code lookup below
		// receives.
		if ((L_Constant.my_city == null || L_Constant.my_city.equals(""))) {
			weather.setText("无法获取天气信息");
		} else {
			city = L_Constant.my_city;
			mycity_name.setText(city);
		}

		InputStream open = getResources().openRawResource(R.raw.citycode);

		// A null code means no weather request is made further down.
		citycode = getCityCode(open, city);

		tv_title.setText("公告");
		adapter.setData(list, context);
		listView.addHeaderView(head_view);
		listView.setAdapter(adapter);
		// One page of up to 100 items of type 1 is asked for.
		requestBean.PagerSize = 100;
		requestBean.Type = 1;
		getData();
		if (citycode != null) {
			getWeatherinfo();
		}
		return view;
	}

	private void getWeatherinfo(){

        // The request address is formed from the looked-up city code.
        String url = "http://www.weather.com.cn/data/cityinfo/" + citycode+".html";

        HttpUtil.getAppManager().weatherinfo(this, context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // temp2 is shown before temp1. A parse failure or a missing field lands in the
                    // empty catch, leaving the header text as it was.
                    weatherinfo = JSON
                            .parseObject(response, Weatherinfo.class);
                    temperatures.setText("温度："
							+ weatherinfo.weatherinfo.temp2 + " / "
							+ weatherinfo.weatherinfo.temp1);
							weather.setText("天气："
							+ weatherinfo.weatherinfo.weather);
                    Log.d("LDW", response);
                } catch (Exception e) {
                }
            }
        });

		}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initEvent() {
	}

	private void getData() {

		requestBean.PagerIndex = pagerIndex;

		HttpUtil.getAppManager().requestData(getActivity(), context,
				"SystemApi.GetNoticeOrNews", requestBean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// The response is parsed into a BaseList; its data is used only when
						// status is 0.
						BaseList<BeanGetNoticeOrNewsRespon> beanRespon = JSON.parseObject(s, new TypeReference<BaseList<BeanGetNoticeOrNewsRespon>>() {});
						if (beanRespon.status == 0){
							if (pagerIndex == 1) {
								list.clear();
							}
							list.addAll(beanRespon.data);
							adapter.setData(list, context);
						}
					}
				}, null);
	}

	/**
	 * Scans lines of the form "code=name" and returns the code of the first line where one name is
	 * a prefix of the other. For example, cityname "Suzhou City" against the entry "Suzhou" gives
	 * indexOf 0, so that line's code is returned. It returns null as soon as it meets a line whose
	 * name part is empty, or if cityname itself is empty.
	 */
	public static String getCityCode(InputStream is, String cityname) {
		String str = null;
		InputStreamReader isr = null;
		try {
			// The file is read as GBK; if that charset were unsupported, isr would stay null.
			isr = new InputStreamReader(is, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(isr);
		StringBuffer buf = new StringBuffer("");
		try {
			while ((str = br.readLine()) != null) {

				// split[0] holds the code and split[1] holds the city name.
				String[] split = str.split("=");
				if (StringUtil.isEmpty(split[1])
						|| StringUtil.isEmpty(cityname)) {
					return null;
				}
				// match whichever of the two names is the prefix of the other
				if (cityname.length() > split[1].length()) {

					int indexOf = cityname.indexOf(split[1]);

					if (indexOf == 0) {
						return split[0];
					}

				} else {

					int indexOf = split[1].indexOf(cityname);

					if (indexOf == 0) {
						return split[0];
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When every line has been read without a match, readLine has left str null, so null is
		// returned.
		return str;
	}
}
