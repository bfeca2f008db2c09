/*
 * Wraps a list of DataBean tabs, each an int id and a String title, stored and returned by
 * reference.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * Entries can also be built locally through the (id, title) constructor.
 */
public class FindTabBean extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * empty constructor is what keeps new DataBean() available.
         */
        public DataBean() {
        }

        public DataBean(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
