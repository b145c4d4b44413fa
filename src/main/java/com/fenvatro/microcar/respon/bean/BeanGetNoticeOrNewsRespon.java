package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

//  Remark新闻详情地址
public class BeanGetNoticeOrNewsRespon implements Serializable {
	/**
	 * Fixed UID; changing it invalidates instances serialized under the old value.
	 */
	private static final long serialVersionUID = -5988899453234771768L;
	
	public String CreateTime;
	public int RowID;
	public int Hits;
	public String Picture;
	public int ID;
	public String Title;
	public String Remark;

}
