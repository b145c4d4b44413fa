/*
 * Works like BaseBean, except that data is an ArrayList of T, null until assigned.
 */
package com.fenvatro.microcar.respon.bean;

import java.util.ArrayList;

public class BaseList<T> {
 public ArrayList<T> data;
 public String msg;
 public int status;
 public int total;
}
