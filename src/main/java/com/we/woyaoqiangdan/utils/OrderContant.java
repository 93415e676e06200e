/*
 * Holds shared string key constants (coin update, first run, certification status, phone number,
 * alias, city, access token, user id) so every caller uses one spelling.
 */
package com.we.woyaoqiangdan.utils;

public class OrderContant {

    public static final String UPDATECOIN="updatecoin";

    public static final String ISFIRST="isFirstRun";
    public static final String CERTIFIEDSTATUS="certifiedStatus";

    public static final String MOBILENUMBER="mobileNumber";//手机号

    public static final String ALIASTAG="Aliastag";//别名

    public static final String LOCATIONCITY="LocationCity";//当前城市

    public static final String ACCESSTOKEN = "accessToken";//访问令牌
    public static final String USERID="Id";//用户id


}
