/*
 * Holds a list of job entries, each with a selection flag. Each DataBean bundles a posting's
 * title, area, education, work experience, age and salary bounds, number text, address and
 * coordinates, company and user ids, details, state, created_date, position_class and reason.
 * Apart from sel, each field only stores what its setter receives.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * sel is a public field, so it can be set directly as well as through setSel.
 */
public class SelJobBean extends BaseEntity {

    /**
     * getData returns this very list, so flags set on its entries stay on the bean's own entries.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be built without an outer SelJobBean.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String area;
        private String education;
        private String work_exp;
        private int age_low;
        private int age_top;
        /**
         * Text, while the salary and age bounds are ints; turning it into a number is left to
         * whoever reads it.
         */
        private String number;
        /**
         * Read with salary_top as a range; both are stored as given with no check that low is at
         * most top, so 6000 and 4000 stay in that order.
         */
        private int salary_low;
        private int salary_top;
        private String reason;
        private String address;
        /**
         * company_id and user_id are separate ints; both read 0 when never set, which code
         * checking for a missing id should keep in mind.
         */
        private int company_id;
        /**
         * Coordinates are Strings, so any numeric use needs parsing, for example
         * Double.parseDouble("30.5"); an empty or null value makes that parse throw.
         */
        private String lng;
        private String lat;
        private int user_id;
        private String address_details;
        private String details;
        private int state;
        /**
         * A String with no date parsing here, so comparing two entries by it is text comparison.
         */
        private String created_date;
        private String position_class;
        /**
         * Starts false for each new entry, and more than one entry may be true at once; a caller
         * wanting a single choice must clear the others.
         */
        public boolean sel;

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

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAddress_details() {
            return address_details;
        }

        public void setAddress_details(String address_details) {
            this.address_details = address_details;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public String getPosition_class() {
            return position_class;
        }

        public void setPosition_class(String position_class) {
            this.position_class = position_class;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
