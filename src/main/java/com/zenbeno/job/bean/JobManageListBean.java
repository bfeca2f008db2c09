/*
 * Holds one page of job postings: getData returns a DataBean whose list carries ListBean rows and
 * whose pageNumber records the page. Each ListBean holds one posting's title, salary and age
 * bounds, area, education, work experience, number text, state code and reason text, all kept and
 * returned as given by plain setters and getters. Nothing here derives or checks a value, so a
 * bean whose setters were never called reads 0 for its ints and null for its Strings and list.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * number and work_exp are Strings, while salaries, ages and state are ints.
 */
public class JobManageListBean extends BaseEntity {

    /**
     * Null until setData is called; getData returns this same DataBean object, so changes made
     * through it alter this bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * getList hands back this very list, not a copy, so adding or removing rows through it
         * changes the bean's contents.
         */
        private List<ListBean> list;
        /**
         * Stored as given; nothing here ties it to the size of list.
         */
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
         * Static nested, so a ListBean can be made with new without any JobManageListBean or
         * DataBean around it.
         */
        public static class ListBean {

            private int id;
            private String title;
            /**
             * Read with salary_top as a range, but both setters take any int, so low may exceed
             * top and a reader should not assume an order.
             */
            private int salary_low;
            private int salary_top;
            private String area;
            private String education;
            private String work_exp;
            private int age_low;
            private int age_top;
            private String number;
            /**
             * Kept as an int code exactly as set; it reads 0 if setState is never called.
             */
            private int state;
            private String reason;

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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getWork_exp() {
                return work_exp;
            }

            public void setWork_exp(String work_exp) {
                this.work_exp = work_exp;
            }

            public int getAge_low() {
                return age_low;
            }

            public void setAge_low(int age_low) {
                this.age_low = age_low;
            }

            public int getAge_top() {
                return age_top;
            }

            public void setAge_top(int age_top) {
                this.age_top = age_top;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
