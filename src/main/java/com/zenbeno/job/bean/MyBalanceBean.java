/*
 * Holds a balance summary and a list of recharge options under one DataBean. BalanceBean carries
 * four int counters, and each RechargeBean carries an id, a number, a money amount, a details text
 * and a selection flag. balance and the recharge list are each null until their setters run, and
 * getRecharge returns the stored list itself.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * balance and recharge are independent; sel on a RechargeBean starts false.
 */
public class MyBalanceBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private BalanceBean balance;
        private List<RechargeBean> recharge;

        public BalanceBean getBalance() {
            return balance;
        }

        public void setBalance(BalanceBean balance) {
            this.balance = balance;
        }

        public List<RechargeBean> getRecharge() {
            return recharge;
        }

        public void setRecharge(List<RechargeBean> recharge) {
            this.recharge = recharge;
        }

        public static class BalanceBean {

            /**
             * number through number3 are four separate ints; nothing here relates one to another
             * or sums them.
             */
            private int number;
            private int number1;
            private int number2;
            private int number3;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getNumber1() {
                return number1;
            }

            public void setNumber1(int number1) {
                this.number1 = number1;
            }

            public int getNumber2() {
                return number2;
            }

            public void setNumber2(int number2) {
                this.number2 = number2;
            }

            public int getNumber3() {
                return number3;
            }

            public void setNumber3(int number3) {
                this.number3 = number3;
            }
        }

        /**
         * Static nested, so entries can be built with new MyBalanceBean.DataBean.RechargeBean()
         * and filled through setters.
         */
        public static class RechargeBean {

            private int id;
            private int number;
            /**
             * An int, so only whole amounts can be held; a fractional value must be converted
             * before setMoney.
             */
            private int money;
            private String details;
            /**
             * Private, unlike the public sel in LabelTypeBean and SelJobBean, so a selection
             * changes only through setSel. Setting one entry never clears the others, so keeping a
             * single choice across the recharge list falls to the caller.
             */
            private boolean sel;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public boolean isSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }
    }
}
