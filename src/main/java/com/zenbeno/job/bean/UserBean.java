/*
 * Holds a user record as one nested DataBean under data, reached only through plain getters and
 * setters that neither check nor copy values. DataBean implements Serializable and holds only
 * Strings and ints, so a whole instance can be written and read back through Java object
 * serialization.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.io.Serializable;

/**
 * Stored whole through SPUtils, so DataBean is Serializable as well.
 */
public class UserBean extends BaseEntity {

    /**
     * Stays null until setData is called, so callers of getData must handle a missing record.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field makes copies serialized before the change fail to read back
     * with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String token;
        /**
         * Unset int fields read 0, so an absent id or hrId cannot be told apart from a real 0.
         */
        private int id;
        private int hrId;
        private String avatar;
        /**
         * Under Java serialization the field name is part of the stored form, so renaming one of
         * these underscored fields also breaks reading older copies.
         */
        private String nick_name;
        private String real_name;
        private String id_number;
        private int gender;
        private String phone;
        private String password;
        private String user_sig;
        private String company_title;
        /**
         * chat_push and chat_push_date are ints as well and also default to 0, while the String
         * fields here default to null.
         */
        private int chat_push;
        private int chat_push_date;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHrId() {
            return hrId;
        }

        public void setHrId(int hrId) {
            this.hrId = hrId;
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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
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
