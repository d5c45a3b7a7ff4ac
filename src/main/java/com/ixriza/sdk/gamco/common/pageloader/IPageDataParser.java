/*
 * Turns one raw response string into a page of typed items.
 */
package com.ixriza.sdk.gamco.common.pageloader;

/**
 * Description:<br>
 * 分页数据解析接口
 * <p>
 */
public interface IPageDataParser<T> {
    PageDataWrapper<T> getPageWrapper(String resultString);
}
