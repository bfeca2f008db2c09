/*
 * Holds one integer value in a BaseEntity subclass, read through isData and written through
 * setData.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

public class FollowBean extends BaseEntity{

    private int data;

    public int isData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
