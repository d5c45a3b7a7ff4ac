/*
 * Builds the two evaluation choices for a pending session from fixed resources: a "good" item with
 * a heart icon and a final argument of 10, and a "so-so" item with icon 0 and a final argument of
 * 20, both on the same edit background.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.session;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;

public class PendingEvaluationItemFactory {

    public static EvaluationItemView.EvaluationItem createGoodItem(){
        return EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_heart, R.string.sdk_pending_session_evaluation_good_button, R.drawable.ixriza_bg_edit, 10);
    }

    public static EvaluationItemView.EvaluationItem createSoSoItem(){
        return EvaluationItemView.EvaluationItem.create(0, R.string.sdk_pending_session_evaluation_notbad_button, R.drawable.ixriza_bg_edit, 20);
    }
}
