/*
 * Base for requests that give a server address and a fastjson TypeReference for BaseList<T>.
 */
package com.fenvatro.microcar.request.bean;

import com.alibaba.fastjson.TypeReference;
import com.fenvatro.microcar.respon.bean.BaseList;

public abstract class AbstractBaseList<T> {

    public abstract String myAddr();

    public abstract TypeReference<BaseList<T>> myTypeReference();
}
