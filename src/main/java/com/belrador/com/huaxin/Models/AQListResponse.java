/*
 * Carries one question paired with one answer as a flat serializable record, with question data
 * under the qu prefix and answer data under the an and answer prefixes. Most fields have a plain
 * getter and setter that read or write only that field, with no checks or derived values. copy
 * overwrites this instance's fields in place from another instance, so an object already held
 * elsewhere takes on new values while keeping its identity.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class AQListResponse implements Serializable {
    /**
     * Pinned serialization id: Java compares it when reading a serialized instance back, so
     * changing it makes previously serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5296998987679766110L;
    private String  quId;     //问题id
    private int  quType;    //问题类型
    private String  quUserId;   //提问者userId
    private String  quUserNickname;   //提问者用户名
    private  String quContent;   //问题内容
    private int  quVoteNum;  //问题点赞数
    private String  anId;    //回复id
    private String anVoice;     //回复内容
    /**
     * Held as an int rather than a boolean, so callers compare it as a number.
     */
    private int anVoiceListened;   //回复是否被听过
    private String anUserId;     //回复者userId
    private String anUserNickname;   //回复者用户名
    private String anUserPic; //回复者用户头像
    private String anUserRemark;   //回复者专家头衔
    private String quUserPic; //提问者用户头像
    private String anContent;  //文本回复内容
    private int anVoiceDuration;    //回复语音的时长
    private long quCreatedTime;  //问题创建时间
    private boolean voted;   //是否点赞过此问题
    /**
     * Vote state of the answer, kept apart from voted and quVoteNum, which belong to the question;
     * no method here keeps a flag and its count in step.
     */
    private boolean answerVoted;
    private int answerVoteNum;
    private long answerDate;
    /**
     * Set only through setQuestioner or deserialization; copy does not touch it, so it keeps its
     * current value when the other fields are replaced.
     */
    private boolean questioner;

    public boolean isQuestioner() {
        return questioner;
    }

    public void setQuestioner(boolean questioner) {
        this.questioner = questioner;
    }

    public long getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(long answerDate) {
        this.answerDate = answerDate;
    }

    /**
     * Assigns every field except questioner from newList, nulls included, so a null string there
     * clears the value here. Strings are shared by reference and primitives copied by value. A
     * null newList throws NullPointerException at the first assignment, before any field has
     * changed.
     */
    public void copy(AQListResponse newList) {
        this.quId=newList.quId;
        this.quType=newList.quType;
        this.quUserId=newList.quUserId;
        this.quUserNickname=newList.quUserNickname;
        this.quContent=newList.quContent;
        this.quVoteNum=newList.quVoteNum;
        this.anId=newList.anId;
        this.anVoice=newList.anVoice;
        this.anVoiceListened=newList.anVoiceListened;
        this.anUserId=newList.anUserId;
        this.anUserNickname=newList.anUserNickname;
        this.anUserPic=newList.anUserPic;
        this.anUserRemark=newList.anUserRemark;
        this.quUserPic=newList.quUserPic;
        this.anContent=newList.anContent;
        this.anVoiceDuration=newList.anVoiceDuration;
        this.quCreatedTime=newList.quCreatedTime;
        this.voted=newList.voted;
        this.answerVoted=newList.answerVoted;
        this.answerVoteNum=newList.answerVoteNum;
        this.answerDate=newList.answerDate;
    }

    public boolean isAnswerVoted() {
        return answerVoted;
    }

    public void setAnswerVoted(boolean answerVoted) {
        this.answerVoted = answerVoted;
    }

    public int getAnswerVoteNum() {
        return answerVoteNum;
    }

    public void setAnswerVoteNum(int answerVoteNum) {
        this.answerVoteNum = answerVoteNum;
    }

    public int getAnVoiceDuration() {
        return anVoiceDuration;
    }

    public void setAnVoiceDuration(int anVoiceDuration) {
        this.anVoiceDuration = anVoiceDuration;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /**
     * quUserPic and quCreatedTime have getters but no setters, so inside this class only copy
     * changes them.
     */
    public String getQuUserPic() {
        return quUserPic;
    }

    public long getQuCreatedTime() {
        return quCreatedTime;
    }

    public String getquId() {
        return quId;
    }

    public void setquId(String quId) {
        this.quId = quId;
    }

    public int getquType() {
        return quType;
    }

    public void setquType(int quType) {
        this.quType = quType;
    }

    public String getquUserId() {
        return quUserId;
    }

    public void setquUserId(String quUserId) {
        this.quUserId = quUserId;
    }

    public String getquUserNickname() {
        return quUserNickname;
    }

    public void setquUserNickname(String quUserNickname) {
        this.quUserNickname = quUserNickname;
    }

    public String getquContent() {
        return quContent;
    }

    public void setquContent(String quContent) {
        this.quContent = quContent;
    }

    public int getquVoteNum() {
        return quVoteNum;
    }

    public void setquVoteNum(int quVoteNum) {
        this.quVoteNum = quVoteNum;
    }

    public String getanId() {
        return anId;
    }

    public void setanId(String anId) {
        this.anId = anId;
    }

    public String getanVoice() {
        return anVoice;
    }

    public void setanVoice(String anVoice) {
        this.anVoice = anVoice;
    }

    public int getanVoiceListened() {
        return anVoiceListened;
    }

    public void setanVoiceListened(int anVoiceListened) {
        this.anVoiceListened = anVoiceListened;
    }

    public String getanUserId() {
        return anUserId;
    }

    public void setanUserId(String anUserId) {
        this.anUserId = anUserId;
    }

    public String getanUserNickname() {
        return anUserNickname;
    }

    public void setanUserNickname(String anUserNickname) {
        this.anUserNickname = anUserNickname;
    }

    public String getanContent() {
        return anContent;
    }

    public void setanContent(String anContent) {
        this.anContent = anContent;
    }

    public String getAnUserRemark() {
        return anUserRemark;
    }

    public String getAnUserPic() {
        return anUserPic;
    }

    public void setAnUserRemark(String anUserRemark) {
        this.anUserRemark = anUserRemark;
    }

    public void setAnUserPic(String anUserPic) {
        this.anUserPic = anUserPic;
    }
}
