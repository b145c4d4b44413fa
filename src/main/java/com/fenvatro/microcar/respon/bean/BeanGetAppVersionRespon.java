/*
 * A Serializable version record with Content, AppUrl, VersionCode and VersionName as text and a
 * ForceUpdate boolean that defaults to false.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetAppVersionRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Content;
	
	public String AppUrl;
	
	public String VersionCode;
	
	public boolean ForceUpdate;
	
	public String VersionName;
	

}
