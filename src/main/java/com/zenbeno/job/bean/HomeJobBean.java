/*
 * Bundles two independent lists in one DataBean, PositionBean entries and RoomBean entries, each
 * filled and read through its own setter and getter. data and both lists start null, so a reader
 * must check each one before iterating, and either list can be empty or null while the other holds
 * items.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.util.List;

/**
 * position and room are separate lists; nothing here links a room to a position.
 */
public class HomeJobBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<PositionBean> position;
        private List<RoomBean> room;

        public List<PositionBean> getPosition() {
            return position;
        }

        public void setPosition(List<PositionBean> position) {
            this.position = position;
        }

        public List<RoomBean> getRoom() {
            return room;
        }

        public void setRoom(List<RoomBean> room) {
            this.room = room;
        }

        public static class PositionBean {

            private int id;
            private String title;
            /**
             * The two bounds are stored independently; nothing here keeps salary_low at or below
             * salary_top, so out-of-order input such as 5000 and 3000 would be shown as 5000-3000.
             */
            private int salary_low;
            private int salary_top;
            private String address;
            /**
             * An int with no range check; an unset state reads 0.
             */
            private int state;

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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }

        /**
         * A separate class from InterviewBean.DataBean.RoomBean despite the same simple name,
         * holding only id, nick_name and room_date; code that imports both must qualify one of
         * them.
         */
        public static class RoomBean {

            private int id;
            private String nick_name;
            /**
             * room_date is text, so any time comparison needs parsing first.
             */
            private String room_date;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getRoom_date() {
                return room_date;
            }

            public void setRoom_date(String room_date) {
                this.room_date = room_date;
            }
        }
    }
}
