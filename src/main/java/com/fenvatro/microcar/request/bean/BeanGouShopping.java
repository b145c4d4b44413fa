/*
 * One shopping cart row, where check marks whether the row is selected. setCount leaves sum
 * unchanged, so callers update sum themselves when the count changes.
 */
package com.fenvatro.microcar.request.bean;

/**
 * 购物车里的一行：是否选中、购物车ID、数量和这一行的金额（单价 x 数量）
 */
public class BeanGouShopping {
	public boolean check;
	public String id;// 购物车ID
	public int count;// 数量
	public double sum;// 金额

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}
}
