/*
 * Describes one option of a vote post: its id, text, vote count and a selected flag.
 */
package com.ixriza.sdk.gamco.social.post.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class PostOptionInfo {

    private long optionId;

    private String optionContent;

    private int optionVoteCount;

    /**
     * Kept as an int flag: setIsOption writes 1 for true and 0 for false, and getIsOption reports
     * true only when the stored value is 1.
     */
    private int isOption;

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public int getOptionVoteCount() {
        return optionVoteCount;
    }

    public void setOptionVoteCount(int optionVoteCount) {
        this.optionVoteCount = optionVoteCount;
    }

    public boolean getIsOption() {
        return isOption == 1;
    }

    public void setIsOption(boolean isOption) {
        this.isOption = isOption ? 1 : 0;
    }
}
