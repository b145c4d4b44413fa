/*
 * Plain holder for one entry of a letter-grouped list: ID, display name and group letter, all set
 * through setters without any checks.
 */
package com.fenvatro.microcar.request.bean;

/**
 * 按首字母分组的列表中的一项：名称、ID 和它所在的字母
 */
public class SortModel {

	private int ID;
	private String name;
	/** 名称拼音的首字母（大写），不是字母的归到 "#" */
	private String sortLetters;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
