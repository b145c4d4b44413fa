/*
 * Holds large and small picture strings, with the IsTop flag kept as a String.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetCarListDetailPicture {
	public String LargePicture;
	public String IsTop;
	public String SmallPicture;
}
