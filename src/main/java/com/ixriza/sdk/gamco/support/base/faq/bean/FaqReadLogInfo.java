package com.ixriza.sdk.gamco.support.base.faq.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row of FAQ_READ_LOG_INFO: a user has read a question while its "new" flag was live. The
 * updateTime is the question's own, so a later edit of the question drops the mark.
 */
@Entity
public class FaqReadLogInfo {
    @Id(autoincrement = true)
    private Long id;
    private String questionId;
    private String sectionId;
    private String userId;
    private long updateTime;

    public FaqReadLogInfo(Long id, String questionId, String sectionId, String userId,
            long updateTime) {
        this.id = id;
        this.questionId = questionId;
        this.sectionId = sectionId;
        this.userId = userId;
        this.updateTime = updateTime;
    }

    public FaqReadLogInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
