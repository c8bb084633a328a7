/*
 * Serializable data for one comment: who wrote it, their head picture URL, the text, a numeric
 * creation time, and its replies as nested Comment objects. CommentExpandAdapter shows the
 * top-level comments as groups and each reply list as their children.
 */
package com.belsavan.ledian.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    private String id;
    private String userId;
    private String username;
    private String headPic;
    private String content;
    /**
     * The adapter passes this to DateUtil.long2time for display.
     */
    private long createTime;
    /**
     * May be null; the adapter counts that as no replies, and addTheReplyData creates the list on
     * the first reply.
     */
    private List<Comment> replyList; // 回复列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<Comment> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Comment> replyList) {
        this.replyList = replyList;
    }
}
