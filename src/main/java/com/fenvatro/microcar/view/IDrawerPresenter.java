package com.fenvatro.microcar.view;

/**
 * Implementations receive view events keyed by an event id and a view id.
 */
public interface IDrawerPresenter {
	/**
	 * 绑定页面事件
	 * @param eventId
	 * @param viewId
	 */
	public void dispatchEvent(int eventId,int viewId);
	public IDrawerPresenter getInstance();
}
