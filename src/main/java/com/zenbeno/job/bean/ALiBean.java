package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data is the Alipay order string, handed unchanged to the Alipay SDK.
 */
public class ALiBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
