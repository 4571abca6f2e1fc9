/*
 * Server reply envelope with a status code, a message and data kept as raw JSON text. ApiClient
 * parses data later into a list or an object.
 */
package com.raltevik.stumusic.http;

import java.io.Serializable;

/**
 * OK http 返回数据集封装
 */
public class Result implements Serializable {

    private int resultCode;
    private String msg;
    private String data;

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The getter and setter are named result, so fastjson binds the JSON key "result" to
     * resultCode.
     */
    public int getResult() {
        return resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
