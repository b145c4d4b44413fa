/*
 * Holds one LogisticsUrl string, null until assigned.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetLogisticsMallOrderRespon {
	public String LogisticsUrl;
}
