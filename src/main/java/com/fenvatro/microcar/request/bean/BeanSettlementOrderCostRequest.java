/*
 * Wraps a single OrderNo as an untyped Object, null until assigned.
 */
package com.fenvatro.microcar.request.bean;

public class BeanSettlementOrderCostRequest {
	public Object OrderNo;
}
