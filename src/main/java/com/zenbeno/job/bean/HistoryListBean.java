/*
 * Models one page of call records: the outer object holds a DataBean with the page's ListBean list
 * and its pageNumber, and each ListBean is one record of six values. The accessors pass references
 * straight through, so the list given to setList is the very list later returned by getList. data
 * and list start null and every int starts 0.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * minute and number are ints; state tells whether the call went through.
 */
public class HistoryListBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int pageNumber;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public static class ListBean {

            private String avatar;
            private String nick_name;
            /**
             * A plain String; sorting records by it compares text, which matches time order only
             * if every value uses the same fixed-width format.
             */
            private String created_date;
            private int minute;
            /**
             * No set of allowed values is fixed here, and 0 is both the default and a value a
             * caller could set, so an unset state cannot be told apart from a stored 0.
             */
            private int state;
            private int number;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
