/*
 * Holds a team page. DataBean carries the current user's id, counters, share and logo links, a
 * balance and an HrPageBean. HrPageBean in turn holds a pageNumber and a list of ListBean members,
 * each with id, avatar, nick_name, company_admin and a public sel flag. Every value is stored and
 * returned as given, with ints reading 0 and references null until set.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Only HrPageBean.ListBean is Serializable; it is the part handed between screens.
 */
public class MyFellowBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setHr_page runs, so code reaching members through getHr_page().getList() must
         * cope with either step being null.
         */
        private HrPageBean hr_page;
        private int user_id;
        private int admin_number;
        private String share_url;
        private int number;
        private String hr_share_url;
        private String logo_url;
        /**
         * The same name appears on each ListBean; this one belongs to DataBean and is stored
         * separately, so setting one never changes the other.
         */
        private int company_admin;
        /**
         * Kept as a whole int, unlike the float credit in MyCreditBean.
         */
        private int balance;

        public HrPageBean getHr_page() {
            return hr_page;
        }

        public void setHr_page(HrPageBean hr_page) {
            this.hr_page = hr_page;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getAdmin_number() {
            return admin_number;
        }

        public void setAdmin_number(int admin_number) {
            this.admin_number = admin_number;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getHr_share_url() {
            return hr_share_url;
        }

        public void setHr_share_url(String hr_share_url) {
            this.hr_share_url = hr_share_url;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public int getCompany_admin() {
            return company_admin;
        }

        public void setCompany_admin(int company_admin) {
            this.company_admin = company_admin;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        /**
         * Static nested inside a static nested class, so new MyFellowBean.DataBean.HrPageBean()
         * needs no enclosing instance.
         */
        public static class HrPageBean {

            private List<ListBean> list;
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

            /**
             * Serializable on its own while the enclosing classes are not; writing a ListBean
             * stores its five fields, sel included since it is not transient. No serialVersionUID
             * is declared, so Java derives one from the class shape, and adding or removing a
             * field changes it.
             */
            public static class ListBean implements Serializable {

                private int id;
                private String avatar;
                private String nick_name;
                private int company_admin;
                /**
                 * Public, so it can be flipped directly or through setSel; both touch the same
                 * field.
                 */
                public boolean sel;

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

                public int getCompany_admin() {
                    return company_admin;
                }

                public void setCompany_admin(int company_admin) {
                    this.company_admin = company_admin;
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
}
