/*
 * Describes one image by id, full path and thumbnail path, with a selection flag that starts
 * false.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanImageItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String imageId;

	public String imagePath;

	public String thumbnailPath;

	//事前是否被选择标志
	public boolean isSelected = false;
	
}
