/*
 * Plain data holder for a message with a title, text, a numeric creation time and an integer type.
 */
package com.belsavan.ledian.entity;

public class Message {
    private String title;
    /**
     * The class defines no type values; any meaning comes from whoever fills it in.
     */
    private int type;
    private String msgTxt;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
