/*
 * Carries a single DataBean with balance and max as ints and unit as a String, each stored and
 * returned as given. data is null until setData is called, and both ints read 0 if never set.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * The coin balance and how much interview time it buys (max in unit).
 */
public class BalanceNumberMaxBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int balance;
        private int max;
        /**
         * Held apart from max; joining the number and its unit for display is left to the reader.
         */
        private String unit;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
