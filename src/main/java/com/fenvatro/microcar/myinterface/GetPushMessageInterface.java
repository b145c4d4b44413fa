package com.fenvatro.microcar.myinterface;

import android.content.Context;

// 刷新消息接口
public interface GetPushMessageInterface {

	/**
	 * 添加观察者
	 * 
	 * @param o
	 */
	void addRefreshMessage(RefreshMessage o);

	/**
	 * 移除观察者
	 * 
	 * @param o
	 */
	void removeRefreshMessage(RefreshMessage o);

	/**
	 * 执行观察者更新方法
	 */
	void notifyRefreshMessages(String Type, Context context);

}
