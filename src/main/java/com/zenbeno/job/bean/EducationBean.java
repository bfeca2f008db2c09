/*
 * Wraps the list given to setData and returns that same list from getData, with no copy, so later
 * changes by the caller show through; it is null until set.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * Each entry carries only a title, shown in list order.
 */
public class EducationBean extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
