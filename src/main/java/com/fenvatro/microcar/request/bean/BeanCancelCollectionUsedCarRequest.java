/*
 * Request body that names one collection entry by its CollectionID.
 */
package com.fenvatro.microcar.request.bean;

//取消二手车收藏 ok
public class BeanCancelCollectionUsedCarRequest {

	public Object CollectionID; 
}
