/*
 * Callback that hands a TextView to the implementer to act on.
 */
package com.fenvatro.microcar.myinterface;

import android.widget.TextView;

public interface SetTextView {
	public void setTextView(TextView mView);
}
