/*
 * Callback that hands the chosen AMap PoiItem back along with the RouteSearchPoiDialog it came
 * from.
 */
package com.fenvatro.microcar.myinterface;

import com.amap.api.services.core.PoiItem;
import com.fenvatro.microcar.view.RouteSearchPoiDialog;

/**
 * 搜索的自定义接口, 传递数据到主界面
 */
public interface OnListItemClick {
	public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem poiItem);
}
