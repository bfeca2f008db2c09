package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data is the order number that the WeChat or Alipay request is then made with.
 */
public class BalanceOrderBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
