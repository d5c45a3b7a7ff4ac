package com.ixriza.sdk.gamco.social.message.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

/**
 * One entry of the message page: a message (sent time shown) or an announcement. Its first action
 * decides what a tap does ("gift" opens the gift dialog).
 */
@IgnoreMembers
public class MessageInfo {

    public static final String MSG_TYPE_MESSAGE = "message";
    public static final String MSG_TYPE_ANNOUNCEMENT = "announcement";

    /**
     * Sent back when the message is marked as read.
     */
    private long id;
    private String type;
    private String avatar;
    /**
     * In seconds.
     */
    private long sendTime;
    private MessageContent content;
    private List<MessageActionInfo> actions;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSendTime() {
        return sendTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public List<MessageActionInfo> getActions() {
        return actions;
    }

    @IgnoreMembers
    public static class MessageContent {
        private String message;
        /**
         * Small picture shown beside the text.
         */
        private String objectImage;

        public String getMessage() {
            return message;
        }

        public String getObjectImage() {
            return objectImage;
        }
    }

    @IgnoreMembers
    public static class MessageActionInfo {
        private String action;
        private MessageActionParams params;

        public String getAction() {
            return action;
        }

        public MessageActionParams getParams() {
            return params;
        }
    }

    /**
     * The gift in each language the message is sent in.
     */
    @IgnoreMembers
    public static class MessageActionParams {
        private MessageActionParamsGiftInfo ar;
        private MessageActionParamsGiftInfo en;

        public MessageActionParamsGiftInfo getAr() {
            return ar;
        }

        public MessageActionParamsGiftInfo getEn() {
            return en;
        }
    }

    @IgnoreMembers
    public static class MessageActionParamsGiftInfo {
        private List<MessageActionParamsGiftRewardInfo> rewards;

        public List<MessageActionParamsGiftRewardInfo> getRewards() {
            return rewards;
        }
    }

    @IgnoreMembers
    public static class MessageActionParamsGiftRewardInfo {
        private String imageUrl;
        private String name;
        private int count;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
