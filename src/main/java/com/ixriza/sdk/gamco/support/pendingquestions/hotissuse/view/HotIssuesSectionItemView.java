/*
 * Renders one tab in the hot-issue section strip: a title, an underline and a red dot, inflated
 * from a layout into this RelativeLayout. The owning strip gives it a section, toggles its
 * selection and shows or hides the red dot. Selection changes the title's size and opacity and
 * shows the underline.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;

public class HotIssuesSectionItemView extends RelativeLayout {
    private Context mContext;
    private TextView mTvSection;
    private View mViewUnderline;
    private FaqSectionInfo mSection;
    private ImageView mIvRedPoint;

    public HotIssuesSectionItemView(Context context) {
        super(context);
        initView();
    }

    public HotIssuesSectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotIssuesSectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();

        // Width follows the title and height fills the strip.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Because the layout is attached to this view, rootView is this view itself, so the
        // lookups below search the inflated children.
        View rootView = layoutInflater.inflate(R.layout.ixriza_support_hot_issues_section_item, this, true);

        mTvSection = (TextView) rootView.findViewById(R.id.section_tv);
        mViewUnderline = rootView.findViewById(R.id.underline_view);
        mIvRedPoint = (ImageView) rootView.findViewById(R.id.read_point_iv);
    }

    public void setSection(FaqSectionInfo section) {
        // A null section is ignored, and the previous section and title stay in place.
        if (section != null) {
            mSection = section;
            mTvSection.setText(section.getTitle());
        }
    }

    public FaqSectionInfo getSection() {
        return mSection;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Resources resources = getResources();
        mTvSection.setAlpha(selected ? 0.9f : 0.5f);
        // The dimension is rounded to whole pixels and applied in px units, so the size matches
        // the resource on any screen density.
        mTvSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(selected ? R.dimen.ixriza_support_hot_issues_section_text_selected : R.dimen.ixriza_support_hot_issues_section_text_unselected));
        // GONE removes the underline from layout on unselected tabs instead of only hiding it.
        mViewUnderline.setVisibility(selected ? VISIBLE : GONE);
    }

    public void setRedPointVisible(boolean visible){
        if(mIvRedPoint != null){
            mIvRedPoint.setVisibility(visible ? VISIBLE : View.GONE);
        }
    }
}
