/*
 * Holds a list of labels in data, each DataBean carrying an id, a high_id and a title.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * The DataBean constructor takes high_id before id, the reverse of the field order.
 */
public class LabelBean extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int high_id;
        private String title;

        /**
         * Leaves both ints at 0 and title null until the setters run.
         */
        public DataBean() {
        }

        /**
         * With two int parameters side by side, swapped arguments still compile; for example new
         * DataBean(3, 7, "x") gives high_id 3 and id 7.
         */
        public DataBean(int high_id, int id, String title) {
            this.high_id = high_id;
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHigh_id() {
            return high_id;
        }

        public void setHigh_id(int high_id) {
            this.high_id = high_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
