/*
 * Callback that carries an integer flag and a list position to its receiver.
 */
package com.fenvatro.microcar.myinterface;

public interface Reflesh {
	public void reData(int flag, int position);
}
