package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data.consume is the coin count a call used; it is 0 until set.
 */
public class ConsumeNumberBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int consume;

        public int getConsume() {
            return consume;
        }

        public void setConsume(int consume) {
            this.consume = consume;
        }
    }
}
