/*
 * A callback for deleting by list position, with a back action.
 */
package com.fenvatro.microcar.view;

public interface OnDeleteListioner {
	public void onBack();
	public void onDelete(int position);
	public boolean isCandelete(int position);
}
