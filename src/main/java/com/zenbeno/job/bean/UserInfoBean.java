/*
 * Holds a user's profile as one nested DataBean under data, with plain getters and setters and no
 * checks. Compared with UserBean.DataBean, it adds email, company_name, company_id, auth_state and
 * credit, lacks token, hrId and password, and is not Serializable, so moving values between the
 * two means copying them field by field.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * company_id is a String, so "0" and an empty value are two different cases.
 */
public class UserInfoBean extends BaseEntity {

    /**
     * Stays null until setData runs, so getData callers must handle a missing profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Writing a DataBean, or an object holding one, through Java object serialization throws
     * NotSerializableException.
     */
    public static class DataBean {

        /**
         * id is an int, so an unset value reads 0, the same as a real id of 0.
         */
        private int id;
        private String avatar;
        private String nick_name;
        private String phone;
        private String email;
        private String real_name;
        private String id_number;
        private String user_sig;
        private String company_title;
        private String company_name;
        private String company_id;
        /**
         * gender and auth_state are int codes that read 0 when unset; no set of allowed values is
         * enforced here.
         */
        private int gender;
        private int auth_state;
        /**
         * credit is kept as a String, so any numeric use has to parse it, and a null or
         * non-numeric value fails at that parse, not here.
         */
        private String credit;
        /**
         * chat_push and chat_push_date mirror the int fields of the same name in UserBean.DataBean
         * and also default to 0.
         */
        private int chat_push;
        private int chat_push_date;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        public String getCompany_title() {
            return company_title;
        }

        public void setCompany_title(String company_title) {
            this.company_title = company_title;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getAuth_state() {
            return auth_state;
        }

        public void setAuth_state(int auth_state) {
            this.auth_state = auth_state;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public int getChat_push() {
            return chat_push;
        }

        public void setChat_push(int chat_push) {
            this.chat_push = chat_push;
        }

        public int getChat_push_date() {
            return chat_push_date;
        }

        public void setChat_push_date(int chat_push_date) {
            this.chat_push_date = chat_push_date;
        }
    }
}
