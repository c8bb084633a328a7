/*
 * Profile bean holding id, head picture, name, mobile, an Alipay number and a real name, all as
 * strings with plain getters and setters.
 */
package com.belsavan.ledian.entity;

public class UserInfo {
    /**
     * A String here, unlike the long userId in User, so copying between the two needs a parse or
     * toString.
     */
    private String userId;
    private String headPic;
    private String username;
    private String mobile;
    /**
     * IUserInfoModel.bandPayInfo and IPickOutMoneyModel.pickOutAlipay each take a channelNo and a
     * realName string, the same kinds of value this field and realName hold.
     */
    private String alipayNo;
    private String realName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getAlipayNo() {
        return alipayNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
