/*
 * Base for requests that give a server address and a fastjson TypeReference for BaseBean<T>.
 */
package com.fenvatro.microcar.request.bean;

import com.alibaba.fastjson.TypeReference;
import com.fenvatro.microcar.respon.bean.BaseBean;

public abstract class AbstractBaseBean<T> {

    public abstract String myAddr();

    public abstract TypeReference<BaseBean<T>> myTypeReference();
}
