/*
 * Keeps one shared, lazily created list of RefreshMessage observers that screens add and remove,
 * and routes a push type string to matching observers. Types "10" and "15" reach
 * CarOrderDetailActivity observers with the type itself, and "1" and "2" reach MemberFragment
 * observers with an empty string.
 */
package com.fenvatro.microcar.myinterface;

import android.content.Context;

import com.fenvatro.microcar.activity.order.CarOrderDetailActivity;
import com.fenvatro.microcar.fragment.MemberFragment;

import java.util.ArrayList;
import java.util.List;

public class GetPushMessage implements GetPushMessageInterface {

	// 观察者集合
	private List<RefreshMessage> list = new ArrayList<RefreshMessage>();

	private static GetPushMessage inserce;

	private GetPushMessage() {
	}

	public static GetPushMessage getInserce() {
		if (inserce == null) {
			inserce = new GetPushMessage();
		}
		return inserce;
	}

	/**
	 * 添加观察者
	 * 
	 * @param o
	 */
	public void addRefreshMessage(RefreshMessage o) {
		// Duplicates are kept, so an observer added twice is updated twice.
		list.add(o);
	}

	/**
	 * 移除观察者
	 * 
	 * @param o
	 */
	public void removeRefreshMessage(RefreshMessage o) {
		list.remove(o);
	}

	@Override
	public void notifyRefreshMessages(String Type, Context context) {
		// Any other type reaches nobody. A null type throws NullPointerException in the string
		// switch once any observer is registered. Update must not add or remove observers while
		// this loop runs.
		for (RefreshMessage rm : list) {
			switch (Type) {

			case "15":
				if (rm instanceof CarOrderDetailActivity)
					rm.update(String.valueOf(Type));
				break;
			case "1":
				if (rm instanceof MemberFragment) {
					rm.update("");
				}
				break;
			case "2":
				if (rm instanceof MemberFragment) {
					rm.update("");
				}
				break;
			case "10":
				if (rm instanceof CarOrderDetailActivity)
					rm.update(String.valueOf(Type));
				break;
			}
		}
	}
}
