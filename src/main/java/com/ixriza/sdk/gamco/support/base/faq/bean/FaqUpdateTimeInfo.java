package com.ixriza.sdk.gamco.support.base.faq.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row of FAQ_UPDATE_TIME_INFO: the server time of the FAQ last downloaded. BaseFaqCache keeps
 * at most one row.
 */
@Entity
public class FaqUpdateTimeInfo {
    @Id(autoincrement = true)
    private Long id;
    private Long updateTime;

    public FaqUpdateTimeInfo(Long id, Long updateTime) {
        this.id = id;
        this.updateTime = updateTime;
    }

    public FaqUpdateTimeInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
