/*
 * Builds the three evaluation choices, each pairing a selector icon, a label, a background and the
 * CSPostInfo result code sent to the server. The session screen uses these same factories both to
 * fill the selector and to draw an evaluation already submitted, so a stored result is shown with
 * the icon and label it was picked with.
 */
package com.ixriza.sdk.gamco.support.myissues.session;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;
import com.ixriza.sdk.gamco.support.post.CSPostInfo;

public class CsEvaluationItemFactory {
    public static EvaluationItemView.EvaluationItem createGoodItem() {
        return EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_good, R.string.sdk_good_button, R.drawable.ixriza_evaluation_bg_right, CSPostInfo.RESULT_EVALUATE_GOOD);
    }

    public static EvaluationItemView.EvaluationItem createSoSoItem() {
        return EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_notbad, R.string.sdk_notbad_button, R.drawable.ixriza_evaluation_bg_mid, CSPostInfo.RESULT_EVALUATE_NOTBAD);
    }

    public static EvaluationItemView.EvaluationItem createBadItem() {
        return EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_bad, R.string.sdk_bad_button, R.drawable.ixriza_evaluation_bg_left, CSPostInfo.RESULT_EVALUATE_BAD);
    }
}
