/*
 * Read-only balance value; it has no setter, so only reflective parsing can fill it.
 */
package com.we.woyaoqiangdan.Entity;

/**
 * 账户余额（抢单币）
 */
public class AccountBean {
    private double balanceAmount;

    public double getBalanceAmount() {
        return balanceAmount;
    }
}
