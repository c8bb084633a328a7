/*
 * Plain data holder for an invited user: name, head picture and a numeric creation time.
 */
package com.belsavan.ledian.entity;

public class InviteUser {
    private String username;
    private String headPic;
    private long createTime;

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
}
