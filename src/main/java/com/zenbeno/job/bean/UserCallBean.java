package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data tells whether the callee can take the call; it reads false until set.
 */
public class UserCallBean extends BaseEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
