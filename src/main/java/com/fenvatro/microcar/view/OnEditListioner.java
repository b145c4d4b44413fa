/*
 * A callback for editing by list position, with a back action.
 */
package com.fenvatro.microcar.view;

public interface OnEditListioner {
	public void onBack();
	public void onEdit(int position);
	public boolean isCandelete(int position);
}
