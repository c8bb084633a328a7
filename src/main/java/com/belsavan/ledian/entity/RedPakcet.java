/*
 * Mutable bean for one red packet as shown in a list: id, sender head picture and name, send type,
 * creation time, an encryption flag and a link URL, each with a plain getter and setter. It holds
 * no logic and checks nothing, so any int can reach sendType and any string may be null.
 */
package com.belsavan.ledian.entity;

public class RedPakcet {
    private String id;
    private String headPic;
    private String username;
    private int sendType; // 1 --官方 2 --个人 3 --链接
    private long createTime;
    /**
     * Only a flag; no password is stored here. IHomeModel.openRedPacketJM is the call that takes
     * an encryption flag together with a password.
     */
    private boolean encryption;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
