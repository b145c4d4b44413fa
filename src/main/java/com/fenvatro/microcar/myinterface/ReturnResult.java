/*
 * Callback that ends a selection, passing the flag, title, index and chosen string.
 */
package com.fenvatro.microcar.myinterface;

public interface ReturnResult {
	public void endSelect(int flag, int title, int index, String data);
}
