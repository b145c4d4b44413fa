/*
 * Request body that names one news item by its untyped ID.
 */
package com.fenvatro.microcar.request.bean;

//获取新闻详情
public class BeanGetNewsDetailsRequest {

	public Object ID; 
}
