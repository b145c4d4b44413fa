/*
 * Callback that passes an integer flag and key to its receiver.
 */
package com.fenvatro.microcar.myinterface;

public interface GetSeclect {
	public void sendData(int flag, int key);
}
