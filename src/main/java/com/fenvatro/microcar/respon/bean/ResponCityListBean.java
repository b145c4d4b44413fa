package com.fenvatro.microcar.respon.bean;

public class ResponCityListBean {
	
	public int ID;//城市id
	public int RowID;
	public String CityName;//城市名称
	public String ProvinceName;//所属省份
	public int ProvinceID;//所属省份Id
	public String ZipCode;//邮政编码
	public String Spell;
	public String FirstLetter;//索引字母，比如北京,FirstLetter 字段为B,即北京的首字母为B
	/**
	 * IsHot and IsOpen are false until set, so an unset city reads as not open.
	 */
	public boolean IsHot;
	public boolean IsOpen;

}
