package com.sylario.frame.entity;

import java.io.Serializable;

/**
 * Common part of every server reply: code 200 means success and 401 means the login was lost.
 */
public class BaseEntity implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
