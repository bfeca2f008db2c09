package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data is the share link; an empty one means there is nothing to share.
 */
public class ShareBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
