/*
 * Carries one text value in a BaseEntity subclass; its only constructor requires the text, and
 * setContnet can replace it later.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

public class CommonBean extends BaseEntity {
    public CommonBean(String contnet){
        this.contnet = contnet;
    }

    private String contnet;

    public String getContnet() {
        return contnet;
    }

    public void setContnet(String contnet) {
        this.contnet = contnet;
    }
}
