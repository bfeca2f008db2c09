/*
 * Carries one DataBean of four Strings, orderNo, sign, faceId and nonceStr, each stored and
 * returned unchanged. data is null until setData runs, and each inner field is null until its own
 * setter runs, so any check for null or empty values happens in the caller.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

/**
 * All four data values are Strings and must be non-empty before face verification starts.
 */
public class FaceSignBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderNo;
        /**
         * Stored exactly as given; this class does no trimming or encoding.
         */
        private String sign;
        private String faceId;
        private String nonceStr;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }
    }
}
