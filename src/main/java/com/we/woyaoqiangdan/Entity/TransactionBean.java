/*
 * Read-only transaction record holding a long creation time, a type label for display and a
 * description, filled reflectively.
 */
package com.we.woyaoqiangdan.Entity;

/**
 * 抢单币交易记录
 */
public class TransactionBean {
    private long createTime;
    private String typeDisplay;
    private String description;

    public long getCreateTime() {
        return createTime;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public String getDescription() {
        return description;
    }
}
