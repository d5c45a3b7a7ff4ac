/*
 * Holds one page of message data for a paged loader. getList and isEnd meet the PageDataWrapper
 * contract, while the nested MessageListInfo keeps ordinary messages apart from announcements.
 * msgCount is stored alongside the page without being used by any logic here.
 */
package com.ixriza.sdk.gamco.social.message.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;

import java.util.List;

@IgnoreMembers
public class MessageWrapper extends PageDataWrapper<Object> {

    private MessageListInfo msgList;
    private int msgCount;
    private List<Object> list;
    /**
     * Stored as an int from the data source. Only the value 1 marks the last page; 0, which is
     * also the default, and every other value mean more pages follow.
     */
    private int isEnd;

    public MessageListInfo getMsgList() {
        return msgList;
    }

    public void setMsgList(MessageListInfo msgList) {
        this.msgList = msgList;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public List<Object> getList() {
        return list;
    }

    @Override
    public boolean isEnd() {
        // For example, isEnd 1 gives true, while 0 or 2 gives false.
        return isEnd == 1;
    }

    @IgnoreMembers
    public class MessageListInfo {
        private List<MessageInfo> messageList;
        private List<MessageInfo> announcementList;

        public List<MessageInfo> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<MessageInfo> messageList) {
            this.messageList = messageList;
        }

        public List<MessageInfo> getAnnouncementList() {
            return announcementList;
        }

        public void setAnnouncementList(List<MessageInfo> announcementList) {
            this.announcementList = announcementList;
        }
    }
}
