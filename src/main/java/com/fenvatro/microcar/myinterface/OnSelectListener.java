/*
 * Callback that reports a selection as an index, a state and string data.
 */
package com.fenvatro.microcar.myinterface;

public interface OnSelectListener {
	public void getValue(int index, int state, String data);
}
