/*
 * Container for the rejected state that only inflates a fixed layout, with no fields or behaviour
 * of its own and just the one- and two-argument constructors.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixriza.sdk.R;

public class RejectedView extends AbsSwitchView{

    public RejectedView(@NonNull Context context) {
        super(context);
    }

    public RejectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate() {
        inflate(getContext(),R.layout.ixriza_support_session_rejected,this);
    }

}
