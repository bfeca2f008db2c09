/*
 * Carries a call's avatar and room_id as a nested DataBean under data, through plain getters and
 * setters.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * room_id is an int while avatar is a String; neither is checked here.
 */
public class VideoCallBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatar;
        /**
         * An unset room_id reads 0 and an unset avatar reads null, and data itself stays null
         * until setData runs.
         */
        private int room_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }
    }
}
