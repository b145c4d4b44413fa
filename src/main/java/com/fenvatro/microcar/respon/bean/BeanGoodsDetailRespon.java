/*
 * Product detail with stock, fees, prices and descriptions, plus a list of sale properties (each
 * holding its values) and a list of pictures.
 */
package com.fenvatro.microcar.respon.bean;

import java.util.ArrayList;

public class BeanGoodsDetailRespon 
{
	public int ID;
	public String Name;
	/**
	 * Fields share names with nested classes, and where a type is expected the simple name
	 * resolves to the nested class.
	 */
	public ArrayList<SalePropList> SalePropList;
	public ArrayList<Picture> Picture;
    public int Stock;
	public String ExpressFee;
	public String MarketPrice;
	public String SalePrice;
	public String SimpleDesc;
	public String Description;
	
	public static class SalePropList
	{
		public String AttributeID;
		public String AttributeName;
		public ArrayList<Values> Values;
	}
	
	public static class Values
	{
		public int ValueSort;
		public String ValueName;
		public String ValueID;
	}
	
	public static class Picture
	{
		public String SmallPicture;//小图
		public String LargePicture;//大图
		/**
		 * IsTop is a string flag rather than a boolean.
		 */
		public String IsTop;//是否置顶
	}
	

}
