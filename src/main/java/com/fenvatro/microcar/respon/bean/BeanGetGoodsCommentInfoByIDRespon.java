/*
 * A comment entry with the content, reply, times, mobile number, Star and SalePropName, all as
 * Strings.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetGoodsCommentInfoByIDRespon {
	
	public String CommentContent;
	public String ReplyTime;
	public String CommentTime;
	public String MobileNo;
	public String ReplyContent;
	public String Star;
	public String SalePropName;
	
}
