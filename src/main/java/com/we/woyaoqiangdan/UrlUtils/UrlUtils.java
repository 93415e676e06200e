/*
 * Holds the fixed server endpoints the app calls, all under one host and api path, covering
 * accounts, SMS codes, login and passwords, loans and bids, exchange records, config and recharge.
 */
package com.we.woyaoqiangdan.UrlUtils;

public class UrlUtils {
    public static final String AccountUrl="https://www.loanapp.example/api/user/account";//我的账户的地址

    /**
     * Path for requesting an SMS code; ValidateURL covers the matching SMS validation path.
     */
    public static final String GetSMSURL = "https://www.loanapp.example/api/sms/yunpian/code";

    public static final String RegistURL="https://www.loanapp.example/api/user-improvement";

    public static final String CERTIFIED_URL = "https://www.loanapp.example/api/certification";

    public static final String LoginURL="https://www.loanapp.example/api/user/new-login";

    public static final String ForgetURL="https://www.loanapp.example/api/user/password";

    public static final String FeedbackUrl = "https://www.loanapp.example/api/feedback";//意见反馈的地址

    public static final String GetListUrl = "https://www.loanapp.example/api/loan";//列表的地址

    /**
     * Same address as GetListUrl; the detail list reuses the loan endpoint.
     */
    public static final String GetDetailListUrl = "https://www.loanapp.example/api/loan";//列表的地址

    public static final String RobslistUrl = "https://www.loanapp.example/api/loan/bids";//抢单的地址

    /**
     * Bid on a single loan; the bid success and bid fail constants below extend this path.
     */
    public static final String GrabSingleUrl = "https://www.loanapp.example/api/loan/bid";//竞价接口

    public static final String DocumentarysuccessUrl = "https://www.loanapp.example/api/loan/bid/success";//竞价成功接口

    public static final String DocumentaryfailureUrl = "https://www.loanapp.example/api/loan/bid/fail";//竞价失败接口

    public static final String TradingrecordUrl = "https://www.loanapp.example/api/exchange";//交易记录

    public static final String GetConfigUrl = "https://www.loanapp.example/api/config-data";

    /**
     * Path for checking whether a user already exists.
     */
    public static final String VRegistURL = "https://www.loanapp.example/api/user/existence";

    /**
     * Holds the same address as ForgetURL, so both password flows use one endpoint.
     */
    public static final String ReviseURL = "https://www.loanapp.example/api/user/password";

    public static final String CREATE_PAY_ORDER = "https://www.loanapp.example/api/rechange/order";

    /**
     * Callback address for Alipay recharge results.
     */
    public static final String NOTIFIURL = "https://www.loanapp.example/api/recharge/alipay/callback";

    public static final String ValidateURL = "https://www.loanapp.example/api/sms/validation";

    public static final String COIN_CONFIGURATION = "https://www.loanapp.example/api/coin-configuration";

}
