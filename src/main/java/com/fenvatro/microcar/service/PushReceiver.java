/*
 * Broadcast receiver for push messages: it reads the content type extra and, when present, passes
 * it with the context to the GetPushMessage instance, which decides what to refresh.
 */
package com.fenvatro.microcar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvatro.microcar.myinterface.GetPushMessage;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息：收到推送客户端的自定义消息时，按消息的类型刷新订单详情或会员界面
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
		// Broadcasts without a content type are ignored.
		if (type != null) {
			GetPushMessage.getInserce().notifyRefreshMessages(type, context);
		}
	}
}
