/*
 * Holds past search terms: DataBean wraps a history list of HistoryBean entries, each holding one
 * title String.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * data.history keeps the server order; each entry has only a title.
 */
public class SearchHistoryBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Returned by reference from getHistory, so clearing or reordering it through the getter
         * changes this bean; null until setHistory is called.
         */
        private List<HistoryBean> history;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public void setHistory(List<HistoryBean> history) {
            this.history = history;
        }

        public static class HistoryBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
