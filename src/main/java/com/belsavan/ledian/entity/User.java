/*
 * Mutable bean for the signed-in user: numeric id, a token string, profile fields, a radius, an
 * int type, a version string and an integral amount, each with a plain getter and setter. No field
 * is checked or defaulted beyond Java's zero and null.
 */
package com.belsavan.ledian.entity;

public class User {
    /**
     * Held as a long here, while UserInfo keeps userId as a String, so moving an id between the
     * two needs an explicit conversion.
     */
    private long userId;
    /**
     * Carries the same name as the diandiToken argument that IHomeModel, IMessageCenterModel and
     * IAppSettingModel methods take first.
     */
    private String diandiToken;
    private String headPic;
    private String username;
    private String mobile;
    private double radius;
    private String mailbox;
    private int type;
    private String version;
    /**
     * A double, so fractional values are kept and exact decimal sums are not guaranteed.
     */
    private double integral;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDiandiToken() {
        return diandiToken;
    }

    public void setDiandiToken(String diandiToken) {
        this.diandiToken = diandiToken;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }
}
