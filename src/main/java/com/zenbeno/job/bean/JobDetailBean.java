/*
 * Holds one job record as a DataBean of fifteen values behind plain getters and setters, with data
 * null until setData runs. The salary pair and the age pair are each stored as two independent
 * values, and nothing here checks that low is at or below top. lng and lat are Strings and need
 * parsing before any numeric use.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * number and work_exp are Strings, while salaries and ages are ints.
 */
public class JobDetailBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        /**
         * With both bounds unset the pair reads 0 and 0, so a reader formatting them as a range
         * would show 0-0 rather than a missing salary.
         */
        private int salary_low;
        private int salary_top;
        private String education;
        private String work_exp;
        /**
         * An unset age range reads 0 to 0, the same values a caller could set, so the two cases
         * cannot be told apart here.
         */
        private int age_low;
        private int age_top;
        /**
         * As a String, number can hold non-numeric text; a reader needing a count must parse it
         * and handle a failure.
         */
        private String number;
        private String details;
        private String position_class;
        private String address;
        private String address_details;
        /**
         * No set of allowed values is fixed here; 0 is both the default and a value that could be
         * set.
         */
        private int state;
        /**
         * Stored as text; for example Double.parseDouble("120.5") gives 120.5, while null throws
         * NullPointerException and "" throws NumberFormatException.
         */
        private String lng;
        private String lat;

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

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getPosition_class() {
            return position_class;
        }

        public void setPosition_class(String position_class) {
            this.position_class = position_class;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_details() {
            return address_details;
        }

        public void setAddress_details(String address_details) {
            this.address_details = address_details;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }
}
