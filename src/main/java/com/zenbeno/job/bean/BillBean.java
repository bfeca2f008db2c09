/*
 * Models one page of coin records: the outer object holds a DataBean, which holds the page's
 * ListBean list and its pageNumber, and each ListBean is one record. The accessors store and
 * return the same references without copying, so a list passed to setList and later changed by the
 * caller changes what getList returns. Nothing fills in defaults: data and list start null and the
 * ints start 0.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * surplus and number are coin counts held as ints; created_date is a plain String.
 */
public class BillBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Starts at 0 if never set; this class neither advances nor checks it.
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

        public static class ListBean {

            private String details;
            private int surplus;
            private String created_date;
            /**
             * An int with no range check; what each value means is decided outside this class.
             */
            private int type;
            private int number;

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public int getSurplus() {
                return surplus;
            }

            public void setSurplus(int surplus) {
                this.surplus = surplus;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
