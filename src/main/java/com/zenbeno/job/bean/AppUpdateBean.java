/*
 * Holds one update record in data, a nested DataBean with an int v_code and the Strings url,
 * description and v_name, each set and returned through plain accessors with no checks. data stays
 * null until setData runs, so a reader must test it before calling getData().getV_code().
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * An update is offered only when data.v_code is above the installed version code.
 */
public class AppUpdateBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when never set, so an unset record compares lower than any positive code.
         */
        private int v_code;
        private String url;
        private String description;
        private String v_name;

        public int getV_code() {
            return v_code;
        }

        public void setV_code(int v_code) {
            this.v_code = v_code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getV_name() {
            return v_name;
        }

        public void setV_name(String v_name) {
            this.v_name = v_name;
        }
    }
}
