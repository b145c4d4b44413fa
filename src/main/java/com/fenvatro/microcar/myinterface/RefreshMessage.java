/*
 * Observer that GetPushMessage calls with either the push type or an empty string.
 */
package com.fenvatro.microcar.myinterface;

// 刷新消息观察者
public interface RefreshMessage {
	void update(String messageNumber);
}
