/*
 * Holds a credit score and its history: DataBean pairs a float credit with a list of
 * CreditDetailsBean rows, each giving a title, a created_date and a number as text.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * credit is a float; each detail's number is kept as the String the server sent.
 */
public class MyCreditBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A float keeps about seven significant digits and holds the nearest binary fraction, so a
         * value such as 12.3 is not stored exactly.
         */
        private float credit;
        private List<CreditDetailsBean> credit_details;

        public float getCredit() {
            return credit;
        }

        public void setCredit(float credit) {
            this.credit = credit;
        }

        public List<CreditDetailsBean> getCredit_details() {
            return credit_details;
        }

        public void setCredit_details(List<CreditDetailsBean> credit_details) {
            this.credit_details = credit_details;
        }

        public static class CreditDetailsBean {

            private String title;
            /**
             * Kept as a String with no date parsing here, so sorting rows by it gives text order.
             */
            private String created_date;
            private String number;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
