/*
 * Shows one FAQ list row with the title of either a section or a question, decorated with a flag
 * badge when the FAQ type's function object asks for one, and opens the matching FAQ screen when
 * tapped. The constructor inflates the row layout into the view itself and caches its title
 * TextView. refreshFaq picks a branch by the runtime type of the bound item. Each branch sets both
 * the text and a new click listener, so a recycled row acts only on the item it was last bound to.
 */
package com.ixriza.sdk.gamco.support.base.faq.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.base.faq.FaqFuncFactory;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;

public class FaqItemView<T> extends RelativeLayout {
    private Context mContext;
    private TextView  mTvtitle;

    public FaqItemView(Context context) {
        super(context);
        init();
    }

    private void init(){
        mContext=getContext();
        // The row fills the parent's width and wraps its content's height, and the minimum height
        // keeps short titles at a consistent row size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float height=getResources().getDimension(R.dimen.ixriza_faq_item_min_height);
        setMinimumHeight((int)height);
        setBackgroundResource(R.drawable.ixriza_faq_item);
        // Passing this view as the root attaches the layout's children directly to it, which is
        // what lets the findViewById call on the next line find the title.
        inflate(mContext, R.layout.ixriza_support_faq_list_item,this);
        mTvtitle=(TextView)findViewById(R.id.tv_title);

    }


    public void refreshFaq(T data){
        LogUtil.d("refreshFaq:"+toString());
        // Null items and items of any other type match neither branch, so the row keeps its
        // previous title and click listener.
        if(data instanceof FaqSectionInfo){
            refreshSection((FaqSectionInfo) data);
        }else if(data instanceof FaqQuestionInfo){
            refrshQuestion((FaqQuestionInfo) data);
        }

    }


    private void refreshSection(final FaqSectionInfo section) {
        if (section != null) {
            final String title=section.getTitle();
            // The FAQ type of the section selects the function object from FaqFuncFactory, and
            // that object decides whether the flag badge is drawn.
            boolean isShowFlag= FaqFuncFactory.get(section.getFaqType()).isSectionShowFlag(section);
            if(!isShowFlag){
                mTvtitle.setText(title);
            }else{
                FlagHelper.setStyle(mContext, mTvtitle, title, section.getFlag());
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkActivityManager.openFaqSectionActivity(mContext,section,"sdk");
                }
            });

        }
    }


    private void refrshQuestion(final FaqQuestionInfo question) {

        if (question != null) {

            final String title=question.getTitle();
            final boolean isShowFlag= FaqFuncFactory.get(question.getFaqType()).isQuestionShowFlag(question);
            if(!isShowFlag){
                mTvtitle.setText(title);
            }else{
                FlagHelper.setStyle(mContext, mTvtitle, title, question.getFlag());
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear the flag once the question has been opened
                    if(isShowFlag){
                        mTvtitle.setText(title);
                    }
                    SdkActivityManager.openFaqQuestionById(mContext,question.getQuestionId(),question.getFaqType(),true, "sdk");
                }
            });
        }
    }

}
