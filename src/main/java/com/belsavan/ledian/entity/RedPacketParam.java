/*
 * Mutable bean collecting the settings for one red packet: text and link, total amount and count,
 * optional password, region and position, payment method, picture ids and a radius. Every field is
 * a plain value with a getter and setter, and no checks link the fields.
 */
package com.belsavan.ledian.entity;

import java.util.List;

public class RedPacketParam {
    private String title;
    private String message;
    private String linkUrl;
    /**
     * Kept as a double, so amounts like 0.1 are stored in binary floating point.
     */
    private double totalAmount;
    /**
     * Flags whether the password applies; the class itself does not tie the two fields together.
     */
    private boolean encryption;
    private String password;
    /**
     * Whether the position is to be shown; the position object itself is set separately.
     */
    private boolean showPosition;
    /**
     * Nothing here checks this count against totalAmount.
     */
    private int count;
    private short regionType; // 0 --附近 1 --区 2 --市 3 --省 4 --全国
    private Position position;
    private int payStatus; // 0 --余额 1 --支付宝
    /**
     * Long ids, null until set.
     */
    private List<Long> pictureIdList;
    /**
     * Stored without a unit; nothing in this class ties it to regionType.
     */
    private double radius;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isShowPosition() {
        return showPosition;
    }

    public void setShowPosition(boolean showPosition) {
        this.showPosition = showPosition;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public short getRegionType() {
        return regionType;
    }

    public void setRegionType(short regionType) {
        this.regionType = regionType;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public List<Long> getPictureIdList() {
        return pictureIdList;
    }

    public void setPictureIdList(List<Long> pictureIdList) {
        this.pictureIdList = pictureIdList;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
