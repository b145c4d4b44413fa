package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap place search (not served): searches a small place list of its own by
 * keyword (in the name or the address) and city, names matching the keyword first, and answers
 * one page on the main thread, as the search service does. A query with no keyword is refused.
 */
public class PoiSearch {

	/** The answer code of a search that went through. */
	private static final int CODE_OK = 0;
	/** The answer code of a query with no keyword. */
	private static final int CODE_NO_KEYWORD = 1;

	/** name|address|city|latitude|longitude */
	private static final String[] PLACES = {
			"北京市|北京市东城区|北京市|39.904989|116.405285",
			"上海市|上海市黄浦区|上海市|31.231706|121.472644",
			"广州市|广州市越秀区|广州市|23.125178|113.280637",
			"深圳市|深圳市福田区|深圳市|22.547000|114.085947",
			"天津市|天津市和平区|天津市|39.125596|117.190182",
			"重庆市|重庆市渝中区|重庆市|29.533155|106.504962",
			"杭州市|杭州市上城区|杭州市|30.287459|120.153576",
			"南京市|南京市玄武区|南京市|32.041544|118.767413",
			"武汉市|武汉市江岸区|武汉市|30.584355|114.298572",
			"成都市|成都市青羊区|成都市|30.659462|104.065735",
			"西安市|西安市新城区|西安市|34.263161|108.948024",
			"长沙市|长沙市芙蓉区|长沙市|28.194090|112.982279",
			"厦门市|厦门市思明区|厦门市|24.479833|118.089425",
			"苏州市|苏州市姑苏区|苏州市|31.299379|120.619585",
			"郑州市|郑州市中原区|郑州市|34.757975|113.665412",
			"青岛市|青岛市市南区|青岛市|36.082982|120.355173",
			"沈阳市|沈阳市和平区|沈阳市|41.796767|123.429096",
			"大连市|大连市中山区|大连市|38.914590|121.618622",
			"昆明市|昆明市五华区|昆明市|25.040609|102.712251",
			"合肥市|合肥市庐阳区|合肥市|31.861190|117.283042",
			"福州市|福州市鼓楼区|福州市|26.075302|119.306239",
			"济南市|济南市历下区|济南市|36.675807|117.000923",
			"哈尔滨市|哈尔滨市南岗区|哈尔滨市|45.756967|126.642464",
			"长春市|长春市朝阳区|长春市|43.886841|125.324500",
			"南宁市|南宁市青秀区|南宁市|22.824020|108.320004",
			"贵阳市|贵阳市南明区|贵阳市|26.578343|106.713478",
			"石家庄市|石家庄市长安区|石家庄市|38.045474|114.502461",
			"太原市|太原市迎泽区|太原市|37.857014|112.549248",
			"南昌市|南昌市东湖区|南昌市|28.676493|115.892151",
			"东莞市|东莞市莞城街道|东莞市|23.046237|113.746262",
			"佛山市|佛山市禅城区|佛山市|23.028762|113.122717",
			"珠海市|珠海市香洲区|珠海市|22.224979|113.553986",
			"宁波市|宁波市海曙区|宁波市|29.868388|121.549792",
			"无锡市|无锡市梁溪区|无锡市|31.574729|120.301663",
			"深圳宝安国际机场|深圳市宝安区航站四路|深圳市|22.639258|113.810664",
			"深圳北站|深圳市龙华区致远中路|深圳市|22.609725|114.029113",
			"深圳站|深圳市罗湖区建设路|深圳市|22.531548|114.117816",
			"深圳湾公园|深圳市南山区滨海大道|深圳市|22.503906|113.951433",
			"世界之窗|深圳市南山区深南大道9037号|深圳市|22.535413|113.973129",
			"深圳市民中心|深圳市福田区福中三路|深圳市|22.543099|114.057868",
			"北京首都国际机场|北京市顺义区首都机场路|北京市|40.080111|116.584556",
			"北京南站|北京市丰台区永外大街车站路12号|北京市|39.865246|116.378517",
			"天安门广场|北京市东城区东长安街|北京市|39.903578|116.397755",
			"颐和园|北京市海淀区新建宫门路19号|北京市|39.999982|116.275461",
			"上海虹桥国际机场|上海市长宁区虹桥路2550号|上海市|31.197875|121.336319",
			"上海浦东国际机场|上海市浦东新区启航路900号|上海市|31.143378|121.808273",
			"上海火车站|上海市静安区秣陵路303号|上海市|31.249571|121.455708",
			"外滩|上海市黄浦区中山东一路|上海市|31.240018|121.490317",
			"广州白云国际机场|广州市白云区机场路|广州市|23.392436|113.298786",
			"广州南站|广州市番禺区石壁街道|广州市|22.989196|113.269346",
			"广州塔|广州市海珠区阅江西路222号|广州市|23.106414|113.324553" };

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Searches, then answers the listener on the main thread. */
	public void searchPOIAsyn() {
		final int code;
		final PoiResult result;
		if (query.keyword == null || query.keyword.trim().length() == 0) {
			code = CODE_NO_KEYWORD;
			result = null;
		} else {
			code = CODE_OK;
			// Unlike AMap's PoiSearch, which asks the AMap web service, this matches only the
			// fixed PLACES list, so no place outside it can ever be found.
			result = new PoiResult(query, search(query));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, code);
				}
			}
		});
	}

	private static ArrayList<PoiItem> search(Query query) {
		String keyword = query.keyword.trim();
		String city = cityName(query.city);
		// three ranks: the name is the keyword, the name starts with it, the name or address holds it
		List<List<String[]>> ranks = new ArrayList<List<String[]>>();
		for (int i = 0; i < 3; i++) {
			ranks.add(new ArrayList<String[]>());
		}
		for (String line : PLACES) {
			String[] place = line.split("\\|");
			if (city.length() > 0 && !city.equals(cityName(place[2]))) {
				continue;
			}
			if (place[0].equals(keyword)) {
				ranks.get(0).add(place);
			} else if (place[0].startsWith(keyword)) {
				ranks.get(1).add(place);
			} else if (place[0].contains(keyword) || place[1].contains(keyword)) {
				ranks.get(2).add(place);
			}
		}
		List<String[]> found = new ArrayList<String[]>();
		for (List<String[]> rank : ranks) {
			found.addAll(rank);
		}
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		int to = Math.min(found.size(), from + query.pageSize);
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (String[] place : found.subList(from, to)) {
			page.add(new PoiItem(new LatLonPoint(Double.parseDouble(place[3]),
					Double.parseDouble(place[4])), place[0], place[1]));
		}
		return page;
	}

	/** "深圳市" and "深圳" name the same city. */
	private static String cityName(String city) {
		String name = city == null ? "" : city.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	/** What to search: a keyword, a kind of place (not used here) and a city, one page at a time. */
	public static class Query {

		final String keyword;
		final String city;
		int pageNum = 0;
		int pageSize = 20;

		/**
		 * kind is ignored here, while AMap narrows the search to that place type.
		 */
		public Query(String keyword, String kind, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		/** From 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int code);

		void onPoiItemDetailSearched(PoiItemDetail detail, int code);
	}
}
