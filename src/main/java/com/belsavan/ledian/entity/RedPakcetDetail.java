/*
 * Holds the data shown for one red packet as a plain serializable bean: sender, text, amounts,
 * counters, position and region settings, pictures, comments, avatars and display flags. Each
 * field has a getter that returns it and a setter that replaces it, with no checks, conversions or
 * copies. Because the class implements Serializable, every object reachable from it must be
 * serializable too, or serialization fails at runtime. That includes Comment and Position values
 * and the concrete List objects stored.
 */
package com.belsavan.ledian.entity;

import java.io.Serializable;
import java.util.List;

public class RedPakcetDetail implements Serializable {
    private String sendUserHeadPic;
    private String sendUserName;
    private String title;
    /**
     * Kept as text, unlike the double totalAmount and totalCrabAmount. Any arithmetic on it needs
     * a parse first that copes with null or non-numeric text.
     */
    private String amount;
    private int type;
    /**
     * An int that defaults to 0 when never set, so an unset value reads the same as the first
     * listed code.
     */
    private int sendType; //  0 --个人 1--商家
    /**
     * Setters keep the caller's list object and getters return that same object, so changes made
     * through either side are shared. Each list is null until set.
     */
    private List<Comment> commentList;
    private List<String> pictureList;
    private List<String> userHeadPicList;
    /**
     * Null until setPosition is called. showPosition is a separate flag and is not derived from
     * whether this is set.
     */
    private Position position;
    private int regionType;
    /**
     * Stored without any range check, so zero or negative values are kept as given.
     */
    private double radius;
    /**
     * The counters are primitive longs starting at 0, so a 0 cannot tell an unloaded count from a
     * real zero.
     */
    private long totalClickCount; //点击红包数
    private long totalGrabCount; //抢到红包数
    private double coinCount; // 支持数点币
    private double totalAmount; //总金额
    private long textCommentCount; //字条数
    private long createTime; // 创建时间
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean encryption; // 是否加密
    private double totalCrabAmount; // 总抓取金额
    private long thunbUpCount; // 点赞数量
    private String message;
    private boolean showPosition; // 是否显示地址
    /**
     * Held as a String rather than a boolean, so readers compare its text and must allow for null.
     */
    private String  flag; // 是否开启红包
    private String linkUrl;

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getTotalClickCount() {
        return totalClickCount;
    }

    public void setTotalClickCount(long totalClickCount) {
        this.totalClickCount = totalClickCount;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSendUserHeadPic() {
        return sendUserHeadPic;
    }

    public void setSendUserHeadPic(String sendUserHeadPic) {
        this.sendUserHeadPic = sendUserHeadPic;
    }

    public List<String> getUserHeadPicList() {
        return userHeadPicList;
    }

    public void setUserHeadPicList(List<String> userHeadPicList) {
        this.userHeadPicList = userHeadPicList;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public int getRegionType() {
        return regionType;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(double coinCount) {
        this.coinCount = coinCount;
    }

    public long getTextCommentCount() {
        return textCommentCount;
    }

    public void setTextCommentCount(long textCommentCount) {
        this.textCommentCount = textCommentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getTotalCrabAmount() {
        return totalCrabAmount;
    }

    public void setTotalCrabAmount(double totalCrabAmount) {
        this.totalCrabAmount = totalCrabAmount;
    }

    /**
     * Boolean properties use the is prefix for their getters, matching isShowPosition.
     */
    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public long getTotalGrabCount() {
        return totalGrabCount;
    }

    public void setTotalGrabCount(long totalGrabCount) {
        this.totalGrabCount = totalGrabCount;
    }

    public long getThunbUpCount() {
        return thunbUpCount;
    }

    public void setThunbUpCount(long thunbUpCount) {
        this.thunbUpCount = thunbUpCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShowPosition() {
        return showPosition;
    }

    public void setShowPosition(boolean showPosition) {
        this.showPosition = showPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
