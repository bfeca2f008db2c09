/*
 * Holds one resume summary as a nested DataBean under data, read and written only through plain
 * getters and setters with no checks or conversions.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * distance is a String here, unlike the list beans that hold it as a double.
 */
public class UserResumeBean extends BaseEntity {

    /**
     * Stays null until setData runs, so getData callers must handle an absent resume.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike UserBean.DataBean, so it cannot go through Java object
     * serialization.
     */
    public static class DataBean {

        /**
         * id reads 0 when never set, the same as a real 0.
         */
        private int id;
        private String avatar;
        private String nick_name;
        private String address;
        private String distance;
        /**
         * birthday, last_work, quality, work_exp and work_date are plain Strings; no date or
         * number format is parsed or enforced here, so each holds whatever text was set.
         */
        private String birthday;
        private String last_work;
        private String quality;
        private String work_exp;
        private String work_date;
        /**
         * follow is an int and reads 0 when never set, so an absent value looks the same as 0.
         */
        private int follow;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLast_work() {
            return last_work;
        }

        public void setLast_work(String last_work) {
            this.last_work = last_work;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getWork_exp() {
            return work_exp;
        }

        public void setWork_exp(String work_exp) {
            this.work_exp = work_exp;
        }

        public String getWork_date() {
            return work_date;
        }

        public void setWork_date(String work_date) {
            this.work_date = work_date;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }
    }
}
