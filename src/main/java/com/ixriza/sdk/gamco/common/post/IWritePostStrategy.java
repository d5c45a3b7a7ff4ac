/*
 * Contract a posting screen uses to bind a strategy, check the text and send a post.
 */
package com.ixriza.sdk.gamco.common.post;

public interface IWritePostStrategy {

    void bind(WritePostActivity mActivity, WritePostViewHolder holder);

    void doPostSend(WritePostParamter paramter);

    boolean checkContent(String conten);

}
