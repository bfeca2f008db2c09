package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * data.url is the uploaded file's address; data is null until set.
 */
public class ImgEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
