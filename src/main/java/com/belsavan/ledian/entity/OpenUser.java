/*
 * Plain data holder for a user entry with name, head picture, creation time and an amount.
 */
package com.belsavan.ledian.entity;

public class OpenUser {
    private String username;
    private String headPic;
    private long createTime;
    /**
     * Kept as text, so any number formatting comes from whoever fills it in.
     */
    private String amount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
