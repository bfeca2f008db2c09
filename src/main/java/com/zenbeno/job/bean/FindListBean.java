/*
 * Models one page of profile entries: the outer object holds a DataBean with the page's ListBean
 * list, its pageNumber and a last-page flag, and each ListBean is one entry with thirteen fields.
 * The accessors store and hand back the same references, with no copying or checks. Unset values
 * fall back to Java defaults: data, list and the Strings are null, the ints are 0 and distance is
 * 0.0.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * distance is a double, and isLastPage reads false until set.
 */
public class FindListBean extends BaseEntity {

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
        /**
         * By JavaBeans naming, isLastPage() and setLastPage(boolean) describe a property called
         * lastPage, while the field itself is named isLastPage; a mapper that binds through
         * accessors and one that binds through fields would look for different keys.
         */
        private boolean isLastPage;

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

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public static class ListBean {

            /**
             * An int, so it cannot hold a value above 2147483647.
             */
            private int id;
            private String avatar;
            private String nick_name;
            /**
             * gender and follow are plain ints with no range check; what each number stands for is
             * decided outside this class.
             */
            private int gender;
            private String area;
            private String address;
            /**
             * Held as a number, so entries can be ordered by it directly; an unset entry reads 0.0
             * and would come before any positive value in an ascending sort.
             */
            private double distance;
            /**
             * birthday, work_date and the other date-like fields are Strings, so any date
             * arithmetic must parse them first.
             */
            private String birthday;
            private String last_work;
            private String quality;
            private String work_date;
            private String work_exp;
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

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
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

            public String getWork_date() {
                return work_date;
            }

            public void setWork_date(String work_date) {
                this.work_date = work_date;
            }

            public String getWork_exp() {
                return work_exp;
            }

            public void setWork_exp(String work_exp) {
                this.work_exp = work_exp;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }
        }
    }
}
