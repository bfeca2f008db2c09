/*
 * Holds one page of person records: DataBean pairs a pageNumber with a list of ListBean rows. Each
 * row describes a person (nick_name, avatar, gender, birthday), their last work, quality and
 * work_date, an area and distance, a phone, a wanted title and salary range, an arrival_date and
 * three int status codes. Dates stay as Strings; nothing here parses them or computes ages, so any
 * age or duration must be worked out by the caller.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * follow, interview and invite_state are ints; distance is a double.
 */
public class RecordListBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * getList returns this very list, so rows added through it become part of the bean.
         */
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

        /**
         * Static nested, so rows can be built with new RecordListBean.DataBean.ListBean() and
         * filled through setters, every field starting at 0, 0.0 or null.
         */
        public static class ListBean {

            private int id;
            private String nick_name;
            private String avatar;
            /**
             * An int code stored as set; it reads 0 when setGender is never called, which cannot
             * be told apart from an explicit 0.
             */
            private int gender;
            private String birthday;
            private String last_work;
            private String quality;
            private String work_date;
            private String area;
            /**
             * A double, so a value like 1.5 keeps its fraction; no rounding or unit is applied
             * here.
             */
            private double distance;
            /**
             * Held as a String, so leading zeros and signs such as + are kept, where an int or
             * long would drop them.
             */
            private String phone;
            private String title;
            /**
             * Read with salary_top as a range; the setters accept any ints, so for example low
             * 8000 and top 5000 are stored in that order.
             */
            private int salary_low;
            private int salary_top;
            private String arrival_date;
            /**
             * follow, interview and invite_state are separate codes; setting one never changes
             * another, so a caller updating a record's status must set each one that applies.
             */
            private int follow;
            private int interview;
            private int invite_state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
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

            public String getWork_date() {
                return work_date;
            }

            public void setWork_date(String work_date) {
                this.work_date = work_date;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getSalary_low() {
                return salary_low;
            }

            public void setSalary_low(int salary_low) {
                this.salary_low = salary_low;
            }

            public int getSalary_top() {
                return salary_top;
            }

            public void setSalary_top(int salary_top) {
                this.salary_top = salary_top;
            }

            public String getArrival_date() {
                return arrival_date;
            }

            public void setArrival_date(String arrival_date) {
                this.arrival_date = arrival_date;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getInterview() {
                return interview;
            }

            public void setInterview(int interview) {
                this.interview = interview;
            }

            public int getInvite_state() {
                return invite_state;
            }

            public void setInvite_state(int invite_state) {
                this.invite_state = invite_state;
            }
        }
    }
}
