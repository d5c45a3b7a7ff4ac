package com.ixriza.sdk.gamco.support.base.session;

import java.util.Comparator;

/**
 * Sorting puts the newest first: created times 5, 9, 7 come out as 9, 7, 5.
 */
public class SessionTimeComparator implements Comparator<ISessionInfo>{

    // Newest first; equal times compare as equal to keep the comparator consistent.
    @Override
    public int compare(ISessionInfo lhs, ISessionInfo rhs) {
        if (lhs.getCreatedTime() == rhs.getCreatedTime()) {
            return 0;
        }
        return lhs.getCreatedTime() > rhs.getCreatedTime() ? -1 : 1;
    }
}
