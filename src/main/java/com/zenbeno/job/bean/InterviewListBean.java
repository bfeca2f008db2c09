/*
 * Models a list of records, each a DataBean holding identifiers, a user id, several date strings,
 * a state code, a URL string and a selection flag. The outer class only holds the list. DataBean
 * is a plain holder whose getters and setters each read or write one field, with no validation or
 * conversion. Dates stay as strings, so any parsing or ordering of them is left to the caller.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

public class InterviewListBean extends BaseEntity {

    /**
     * Stays null until setData is called. getData returns this same list reference, so changes
     * made through it are seen here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances exist without an outer InterviewListBean. Unlike the outer
     * class, it does not extend BaseEntity.
     */
    public static class DataBean {

        private String nick_name;
        /**
         * Defaults to false. Only setSel changes it, so a freshly built record always starts
         * unselected.
         */
        private boolean sel;
        private int id;
        private String end_date;
        private int user_id;
        private String push_url;
        private String room_date;
        private String created_date;
        /**
         * Kept as a raw int; no meanings for its values are defined here.
         */
        private int room_state;
        private String start_date;
        /**
         * A String here, while SendJobBean keeps an int position_id, so moving a value between the
         * two needs an explicit conversion.
         */
        private String position_id;
        private String position_class;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getPush_url() {
            return push_url;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoom_date() {
            return room_date;
        }

        public void setRoom_date(String room_date) {
            this.room_date = room_date;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public int getRoom_state() {
            return room_state;
        }

        public void setRoom_state(int room_state) {
            this.room_state = room_state;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }

        public String getPosition_class() {
            return position_class;
        }

        public void setPosition_class(String position_class) {
            this.position_class = position_class;
        }
    }
}
