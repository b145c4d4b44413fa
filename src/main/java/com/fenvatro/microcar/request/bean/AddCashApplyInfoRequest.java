/*
 * Cash apply request that carries the member, the amount and the bank details. It is addressed to
 * SystemApi.AddCashApplyInfo and expects a BaseBean<String> reply.
 */
package com.fenvatro.microcar.request.bean;

import com.alibaba.fastjson.TypeReference;
import com.fenvatro.microcar.respon.bean.BaseBean;

public class AddCashApplyInfoRequest extends AbstractBaseBean<String> {
    public Object MemberID;
    public Object Money;
    public Object BankNo;
    public Object Name;
    public Object BankName;
    public Object Remark;

    @Override
    public String myAddr() {
        return "SystemApi.AddCashApplyInfo";
    }

    @Override
    public TypeReference<BaseBean<String>> myTypeReference() {
        // The anonymous subclass keeps BaseBean<String> available at runtime, which a plain class
        // literal would lose.
        return new TypeReference<BaseBean<String>>() {
        };
    }

}
