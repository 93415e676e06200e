/*
 * Holds a parsed login reply: one nested data object carrying the user id, access token and mobile
 * number, each exposed only through a getter, with no setters.
 */
package com.we.woyaoqiangdan.modle;

/**
 * 登录接口的返回
 */
public class LoginResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String accessToken;
        private String mobileNumber;

        public String getId() {
            return id;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }
    }
}
