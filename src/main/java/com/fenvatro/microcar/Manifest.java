/*
 * Holds one permission name string as a constant for use in code.
 */
package com.fenvatro.microcar;

public final class Manifest { 

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.fenvatro.microcar.permission.JPUSH_MESSAGE";
	}

}
