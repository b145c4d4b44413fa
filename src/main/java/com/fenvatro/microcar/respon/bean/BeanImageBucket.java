/*
 * Groups images under a bucket name with a count and a list of images.
 */
package com.fenvatro.microcar.respon.bean;

import java.util.List;

public class BeanImageBucket {
	
	/**
	 * Starts at 0 and does not track the list size on its own.
	 */
	public int count = 0;
	public String bucketName;
	public List<BeanImageItem> imageList;

}
