package com.ixriza.sdk.gamco.common.pageloader;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

/**
 * Description:<br>
 * 分页数据: one page of a paged answer. PageDataLoader sends pageIndex + 1 and snapId back with the
 * next request.
 * <p>
 * Subclasses declare their own list and end flag (int or boolean, under the names the answer uses),
 * so this class declares no field named isEnd or list: Gson refuses a field name declared twice in
 * a class and its superclass.
 */
@IgnoreMembers
public abstract class PageDataWrapper<T> {

    private int pageIndex;

    private String snapId;

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSnapId() {
        return snapId;
    }

    public abstract List<T> getList();

    public abstract boolean isEnd();
}
