/*
 * Gathers the data for one interview screen into a DataBean: one RoomBean, a queue of LineUpBean
 * entries, a list of PositionTitleBean titles and a list of hr entries typed with MyFellowBean's
 * nested ListBean. Each of the four parts is set and read on its own through plain accessors that
 * keep the given references, so all four start null and must be checked separately.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * line_up is an ArrayList so it can be handed on as is; LineUpBean is Serializable.
 */
public class InterviewBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private RoomBean room;
        /**
         * Declared as ArrayList rather than List, so setLine_up accepts only an ArrayList; since
         * ArrayList and every LineUpBean field type are serializable, the whole list can go
         * through Java serialization together.
         */
        private ArrayList<LineUpBean> line_up;
        private List<PositionTitleBean> position_title;
        /**
         * Typed with MyFellowBean.DataBean.HrPageBean.ListBean, so any change to that class
         * changes what each hr entry carries.
         */
        private List<MyFellowBean.DataBean.HrPageBean.ListBean> hr;

        public RoomBean getRoom() {
            return room;
        }

        public void setRoom(RoomBean room) {
            this.room = room;
        }

        public ArrayList<LineUpBean> getLine_up() {
            return line_up;
        }

        public void setLine_up(ArrayList<LineUpBean> line_up) {
            this.line_up = line_up;
        }

        public List<PositionTitleBean> getPosition_title() {
            return position_title;
        }

        public void setPosition_title(List<PositionTitleBean> position_title) {
            this.position_title = position_title;
        }

        public List<MyFellowBean.DataBean.HrPageBean.ListBean> getHr() {
            return hr;
        }

        public void setHr(List<MyFellowBean.DataBean.HrPageBean.ListBean> hr) {
            this.hr = hr;
        }

        /**
         * Distinct from HomeJobBean.DataBean.RoomBean despite the shared simple name; this one
         * also has room_state, position_class and end_date.
         */
        public static class RoomBean {

            private int id;
            private int room_state;
            /**
             * room_date and end_date are Strings, so checking which comes first needs parsing;
             * nothing here ensures end_date is the later one.
             */
            private String room_date;
            private String position_class;
            private String end_date;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRoom_state() {
                return room_state;
            }

            public void setRoom_state(int room_state) {
                this.room_state = room_state;
            }

            public String getRoom_date() {
                return room_date;
            }

            public void setRoom_date(String room_date) {
                this.room_date = room_date;
            }

            public String getPosition_class() {
                return position_class;
            }

            public void setPosition_class(String position_class) {
                this.position_class = position_class;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }
        }

        /**
         * Every field is an int or a String, so Java serialization can write an instance with no
         * custom code.
         */
        public static class LineUpBean implements Serializable {

            private int id;
            private String avatar;
            private String nick_name;
            /**
             * A String while id is an int, so matching it against a numeric id needs a conversion;
             * for example Integer.parseInt("12") gives 12.
             */
            private String position_id;
            private String position_title;
            private String birthday;
            private String quality;
            private String work_exp;
            private int gender;
            /**
             * Kept per entry, apart from RoomBean's own room_state; nothing keeps the two in step.
             */
            private int room_state;

            /**
             * The one-argument constructor below would otherwise remove Java's implicit
             * no-argument constructor; this one keeps new LineUpBean() available.
             */
            public LineUpBean() {
            }

            /**
             * Sets only id; every String field stays null and gender and room_state stay 0, so
             * such an instance carries just an id.
             */
            public LineUpBean(int id) {
                this.id = id;
            }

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

            public String getPosition_id() {
                return position_id;
            }

            public void setPosition_id(String position_id) {
                this.position_id = position_id;
            }

            public String getPosition_title() {
                return position_title;
            }

            public void setPosition_title(String position_title) {
                this.position_title = position_title;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public String getWork_exp() {
                return work_exp;
            }

            public void setWork_exp(String work_exp) {
                this.work_exp = work_exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getRoom_state() {
                return room_state;
            }

            public void setRoom_state(int room_state) {
                this.room_state = room_state;
            }
        }

        /**
         * Holds only a title String with no id, so entries can be told apart only by their text or
         * their place in the list.
         */
        public static class PositionTitleBean {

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
