/*
 * Binds each gift reward to a list row that shows its image, its name and a count label. Rows are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.component.widget.adapter.BaseListAdapter;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.List;

public class MessageGiftAdapter extends BaseListAdapter<MessageInfo.MessageActionParamsGiftRewardInfo> {
    public MessageGiftAdapter(Context context, List<MessageInfo.MessageActionParamsGiftRewardInfo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns Object, so the entry is cast back to the reward type.
        MessageInfo.MessageActionParamsGiftRewardInfo giftRewardInfo = (MessageInfo.MessageActionParamsGiftRewardInfo) getItem(position);
        ViewHolder viewHolder;

        // A recycled view is reused only when its tag is a ViewHolder. Any other view is replaced
        // by a freshly inflated row.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The row is inflated without a parent, so the layout_* attributes on its root are not
            // applied against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_social_message_gift_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        SocialImageHelper.diaplayReward(giftRewardInfo.getImageUrl(), viewHolder.iconIv);
        viewHolder.nameTv.setText(giftRewardInfo.getName());
        StringBuilder builder = new StringBuilder();

        // The "x" goes after the number in right-to-left layouts and before it otherwise. A count
        // of 3 reads "3x" in RTL and "x3" in LTR.
        if(IxriZaGame.isRTL()){
            builder.append(giftRewardInfo.getCount()).append("x");
        } else {
            builder.append("x").append(giftRewardInfo.getCount());
        }
        viewHolder.countTv.setText(builder.toString());

        return convertView;
    }

    /**
     * Caches the row's three views so findViewById runs only once, when the row is inflated.
     */
    private class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView countTv;

        ViewHolder(View convertView) {
            iconIv = (ImageView)convertView.findViewById(R.id.icon_iv_gi);
            nameTv = (TextView)convertView.findViewById(R.id.name_tv_gi);
            countTv = (TextView)convertView.findViewById(R.id.count_tv_gi);
        }
    }
}
