/*
 * A callback with a single method for a single tap.
 */
package com.fenvatro.microcar.view;

public interface ListViewonSingleTapUpListenner {

	/**
	 * 单击实现的接口
	 */
	public void onSingleTapUp();

}
