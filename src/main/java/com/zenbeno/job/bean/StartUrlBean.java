/*
 * Wraps one String, rolling_url, inside data, which getData hands back as the same DataBean
 * object.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data.rolling_url is the splash image address, kept as a plain String.
 */
public class StartUrlBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setRolling_url runs; nothing here checks its form.
         */
        private String rolling_url;

        public String getRolling_url() {
            return rolling_url;
        }

        public void setRolling_url(String rolling_url) {
            this.rolling_url = rolling_url;
        }
    }
}
