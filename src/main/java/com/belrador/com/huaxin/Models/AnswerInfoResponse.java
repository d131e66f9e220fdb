/*
 * Serializable record of one reply, holding its author, text, vote state and reply count. Every
 * field has a getter and a setter that read or write only that field, with no checks or derived
 * values.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class AnswerInfoResponse implements Serializable {
    private static final long serialVersionUID = -4929065743478292714L;
    private String replyId;
    /**
     * answerUserName and userNickName are separate fields, each with its own getter and setter;
     * nothing here copies one into the other.
     */
    private String answerUserName;
    private int voteNum;
    /**
     * voted and voteNum are independent. setVoted does not move the count, so when voted goes from
     * false to true with voteNum at 3, the caller must also call setVoteNum(4).
     */
    private boolean voted;
    private String userNickName;
    private String userPic;
    private String content;
    private long createdTime;
    private int replyNum;
    private String userId;
    /**
     * answerReplyType and type are separate ints, and no range is checked for either here.
     */
    private int answerReplyType;
    private int type;

    public int getAnswerReplyType() {
        return answerReplyType;
    }

    public int getType() {
        return type;
    }

    public void setAnswerReplyType(int answerReplyType) {
        this.answerReplyType = answerReplyType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public boolean isVoted() {
        return voted;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserNickName() {
        return userNickName;
    }
}
