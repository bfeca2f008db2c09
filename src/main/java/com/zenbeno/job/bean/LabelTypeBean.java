/*
 * Groups selectable entries under a named type: each LabelTypeBean holds a name, an optional id
 * and a list of DataBean entries whose public sel flag marks a choice. getSel works out the
 * group's state from those flags on every call instead of storing it, so toggling one entry is
 * enough to change the group's answer.
 */
package com.zenbeno.job.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group is selected when one of its entries in dataList is.
 */
public class LabelTypeBean {

    private int id;
    private String name;
    private List<DataBean> dataList;

    /**
     * Leaves id at 0; dataList is kept by reference, so later changes to that list show through
     * getDataList and getSel.
     */
    public LabelTypeBean(String name, List<DataBean> dataList) {
        this.name = name;
        this.dataList = dataList;
    }

    public LabelTypeBean(int id, String name, List<DataBean> dataList) {
        this.id = id;
        this.name = name;
        this.dataList = dataList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Scans dataList in order and stops at the first selected entry: with flags false, true, false
     * it returns true on the second item. An empty list returns false, and a null list throws
     * NullPointerException.
     */
    public boolean getSel() {
        for (DataBean d : dataList) if (d.sel) return true;
        return false;
    }

    public static class DataBean implements Serializable {

        private int id;
        private int high_id;
        private String name;
        public boolean sel;

        public DataBean(String name) {
            this.name = name;
        }

        public DataBean(int id, int high_id, String name) {
            this.id = id;
            this.high_id = high_id;
            this.name = name;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
