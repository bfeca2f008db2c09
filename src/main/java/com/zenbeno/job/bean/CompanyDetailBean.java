/*
 * Holds one company record as a DataBean of thirteen String fields behind plain getters and
 * setters, with data null until setData runs. Because every field is a String, including lng and
 * lat, any numeric use must parse the text first and deal with null or non-numeric values itself.
 * No field is validated or trimmed on the way in.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * company_admin is a String here and is compared with "2" as text.
 */
public class CompanyDetailBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * logo_url and license_url are kept as plain Strings; nothing here checks that they form a
         * usable address.
         */
        private String logo_url;
        private String name;
        private String title;
        private String industry;
        private String scale;
        private String nature;
        private String introduce;
        private String address;
        /**
         * Stored separately from address; joining the two is left to the caller.
         */
        private String address_details;
        /**
         * Being a String, this must be compared with equals rather than ==, and a null value needs
         * guarding before that call.
         */
        private String company_admin;
        private String license_url;
        /**
         * Kept as text, so a null or empty value passes through unchanged; for example
         * Double.parseDouble on null throws NullPointerException, and on "" throws
         * NumberFormatException.
         */
        private String lng;
        private String lat;

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getNature() {
            return nature;
        }

        public void setNature(String nature) {
            this.nature = nature;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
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

        public String getCompany_admin() {
            return company_admin;
        }

        public void setCompany_admin(String company_admin) {
            this.company_admin = company_admin;
        }

        public String getLicense_url() {
            return license_url;
        }

        public void setLicense_url(String license_url) {
            this.license_url = license_url;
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
