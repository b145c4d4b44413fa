/*
 * A generic envelope that pairs a payload of type T with msg, status and total.
 */
package com.fenvatro.microcar.respon.bean;

public class BaseBean<T> {
 public T data;
 public String msg;
 public int status;
 public int total;
}
