/*
 * A car list entry that mixes types: ID, Appraise, HireNum, FavCount, IsGps and IsMp3 are ints and
 * SortDistance is a double, while Price, SingleRate and the coordinates stay Strings.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetCarListRespon {
	public String Address;
	public int Appraise;
	public String BrandName;
	public String CapName;
	public String SeatsName;
	public int ID;
	public int HireNum;
	public double SortDistance;
	public int IsGps;
	public String TransmissionName;
	public String CarNo;
	public int IsMp3;
	public String SingleRate;
	public String Latitude;
	public String ModelName;
	public String Longitude;
	public int FavCount;
	public String Price;
	public String LevelName;
	public String Picture;
	public String Name;
}
