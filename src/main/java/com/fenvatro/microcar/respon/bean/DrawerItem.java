/*
 * Pairs an int image reference with display text for one drawer entry.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class DrawerItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int img;
	public String txt;
	
	
}
