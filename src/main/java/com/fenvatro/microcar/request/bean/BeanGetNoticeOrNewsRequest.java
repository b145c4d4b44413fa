/*
 * Paged query with PagerIndex, PagerSize and a Type selector, all Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取公告列表或新闻信息
public class BeanGetNoticeOrNewsRequest {

	public Object PagerIndex; 
	public Object PagerSize; 
	public Object Type; 
}
