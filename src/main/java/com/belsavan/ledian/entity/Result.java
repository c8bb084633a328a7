/*
 * Response envelope with a string code, a message and an untyped datas payload that the reader
 * must cast or convert itself; nothing here checks the code.
 */
package com.belsavan.ledian.entity;

public class Result {
    private String code;
    private String msg;
    private Object datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDatas() {
        return datas;
    }

    public void setDatas(Object datas) {
        this.datas = datas;
    }
}
