/*
 * Adapter for an FAQ list whose items may be sections or questions, with every row bound through a
 * FaqItemView. It also subscribes to FaqQuestionReadEvent on the default EventBus, but only
 * between registerEvent and unRegisterEvent. When such an event arrives, it finds the rows tied to
 * the question that was read and passes their items back to setData.
 */
package com.ixriza.sdk.gamco.support.base.faq.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqQuestionReadEvent;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaqListAdapter<T> extends BaseAdapter<T> {

    public FaqListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        FaqItemView itemView = new FaqItemView(mContext);
        return new ViewHolder(itemView);
    }

    @Override
    public void wrapOnBindViewHolder(BaseViewHolder baseHolder, int pos, T rawData) {
        ((FaqItemView)baseHolder.itemView).refreshFaq(rawData);
    }

    @Override
    public int wrapGetItemViewType(int pos) {
        // Always 0, because sections and questions share a single row view and FaqItemView picks
        // what to show at bind time.
        return 0;
    }

    public void registerEvent(){
        // Greenrobot EventBus rejects registering a subscriber that is already registered, so each
        // call must be paired with unRegisterEvent.
        EventBus.getDefault().register(this);
    }

    public void unRegisterEvent(){
        EventBus.getDefault().unregister(this);
    }


    // Re-sets the items matching the read question so they get rebound
    @Subscribe
    public void onEvent(FaqQuestionReadEvent event) {
        final FaqQuestionInfo question = event.getFaqQuestionInfo();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        // Observable.range runs with no scheduler here, so filtering and setData happen
        // synchronously on the thread that posted the event. For example, with items [sectionA,
        // q1, q2], where q1 is the read question and belongs to sectionA, positions 0 and 1 pass
        // the filter.
        Observable.range(0, mDatas.size()).filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer pos) throws Exception {
                boolean found = false;
                T item = getData(pos);
                // Null items and items that are neither questions nor sections never match.
                if (item == null) found = false;
                else if (item instanceof FaqQuestionInfo) {
                    FaqQuestionInfo faqItem = (FaqQuestionInfo) item;
                    found = StringUtil.equals(faqItem.getQuestionId(), question.getQuestionId());
                } else if (item instanceof FaqSectionInfo) {
                    FaqSectionInfo faqItem = (FaqSectionInfo) item;
                    found = StringUtil.equals(faqItem.getSectionId(), question.getSectionId());
                }
                return found;
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The same object goes back into the same slot, so any visible change comes from
                // FaqItemView re-evaluating the flag when the row is bound again.
                T data = getData(integer);
                setData(integer, data);
            }
        });
    }

    public class ViewHolder extends BaseViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
