package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data.state is an int; only the value 2 counts as interviewed by its reader.
 */
public class InterviewStateBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
