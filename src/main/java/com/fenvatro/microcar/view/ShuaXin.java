/*
 * An Activity that sets its layout and then finishes inside onCreate, so it closes as soon as it
 * opens.
 */
package com.fenvatro.microcar.view;

import android.app.Activity;
import android.os.Bundle;

import com.fenvatro.microcar.R;

public class ShuaXin extends Activity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shuaxin);
		finish();
	}

}
