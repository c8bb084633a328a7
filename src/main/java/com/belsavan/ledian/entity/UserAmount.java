/*
 * One cash record: title, an income or expense code, a double amount and a creation time, each
 * with a plain getter and setter.
 */
package com.belsavan.ledian.entity;

public class UserAmount {
    private String title;
    private int ieType; // 1 --收入 2 --支出
    private double amount;
    /**
     * A long, the same type that DateUtil's long2time methods take and pass to new Date(time),
     * which reads it as epoch milliseconds.
     */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIeType() {
        return ieType;
    }

    public void setIeType(int ieType) {
        this.ieType = ieType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
