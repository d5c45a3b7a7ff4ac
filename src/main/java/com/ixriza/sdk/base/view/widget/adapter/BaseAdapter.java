/*
 * Wraps a list of data items between fixed header and footer views in a RecyclerView adapter,
 * ordering adapter positions as headers first, then data, then footers. Each header and footer
 * view uses its own hashCode as its view type, so onCreateViewHolder can find the matching view
 * and wrap it in a holder that is never bound. Data rows go to the subclass's wrap methods with
 * positions already shifted past the headers. Each data holder stores its position and item on
 * bind, so its click listeners can report them.
 */
package com.ixriza.sdk.base.view.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter<T>.BaseViewHolder> {
    protected List<T> mDatas = new ArrayList<>();
    protected ArrayList<View> mHeaders = new ArrayList<>();
    protected ArrayList<View> mFooters = new ArrayList<>();
    protected Context mContext;
    private OnItemClickLitener<T> mOnItemClickLitener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    public void addDatas(List<T> datas){
        if(datas != null && datas.size() > 0){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself, so the adapter and the caller then share one list object.
     */
    public void setDatas(List<T> datas){
        if(datas != null) {
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    public void setData(int index,T data){
        if(data != null){
            mDatas.set(index,data);
            // A data index is shifted by the header count to get the adapter position. An index
            // outside the list makes List.set throw.
            notifyItemChanged(index + mHeaders.size());
        }
    }

    public void addData(int index,T data){
        if(data != null){
            mDatas.add(index,data);
            notifyDataSetChanged();
        }
    }

    public void insertData(int index,T data){
        if(data != null) {
            mDatas.add(index, data);
            notifyItemInserted(index + mHeaders.size());
            // Rebinds the inserted row and every data row after it so their stored positions
            // shift. For example, with 2 headers, 5 items and 1 footer, inserting at 1 gives
            // position 3 and count 9 - 3 - 1 = 5.
            int position = index + mHeaders.size();
            int count = getItemCount() - position - mFooters.size();
            notifyItemRangeChanged(position, count);
        }
    }

    public void addData(T data){
        if(data != null){
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    public void addDatas(int index,List<T> datas){
        if(datas != null && datas.size() > 0){
            mDatas.addAll(index,datas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position){
        // An index out of range is ignored. This includes -1, which removeData(T) passes when the
        // item is absent.
        if(position >= 0 && position < mDatas.size()){
            int itemPosition = position + mHeaders.size();
            mDatas.remove(position);
            notifyItemRemoved(itemPosition);

            // Rebinds the data rows that moved up. For example, with 2 headers, 1 footer and 4
            // items left after removing index 0, itemPosition 2 gives count 7 - 2 - 1 = 4.
            int count = getItemCount() - itemPosition - mFooters.size();
            notifyItemRangeChanged(itemPosition, count);
        }
    }
    
    public void clearData(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        if(data != null){
            // indexOf uses equals, so the first equal item is the one removed.
            int position = mDatas.indexOf(data);
            removeData(position);
        }
    }

    public T getData(int position){
        // Returns null instead of throwing for an out-of-range index.
        return (position >= 0 && position < mDatas.size()) ? mDatas.get(position) : null;
    }

    public List<T> getDatas(){
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mDatas.size() + mFooters.size();
    }

    /**
     * Counts only data items, unlike getItemCount, which adds headers and footers.
     */
    public int getCount() {
        return mDatas.size();
    }

    public void addHeader(View header) {
        if (header != null) {
            if (mHeaders.contains(header)) {
                return ;
            }
            mHeaders.add(header);
            // The new header is the last header, so its adapter position equals the old header
            // count.
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addHeader(int index,View header) {
        if (header != null) {
            if (mHeaders.contains(header)) {
                return ;
            }
            // An out-of-range index appends the header after the existing ones instead of
            // throwing.
            if(index < 0 || index > mHeaders.size()){
                index = mHeaders.size();
            }
            mHeaders.add(index,header);
            notifyItemInserted(index);
        }
    }

    public void removeHeader(View header) {
        if (header != null && mHeaders.contains(header)) {
            int index = mHeaders.indexOf(header);
            mHeaders.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View footer) {
        if (footer != null) {
            if (mFooters.contains(footer)) {
                return ;
            }
            mFooters.add(footer);
            // The new footer is last overall. For example, 2 headers, 3 items and now 1 footer
            // give position 5.
            notifyItemInserted(mHeaders.size() + getCount() + mFooters.size() - 1);
        }
    }

    public void removeFooter(View footer) {
        if (footer != null && mFooters.contains(footer)) {
            int index = mFooters.indexOf(footer);
            mFooters.remove(index);
            // The footer index is offset past all headers and data rows to get its adapter
            // position.
            notifyItemRemoved(mHeaders.size() + getCount() + index);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // viewType is a header or footer hashCode when getItemViewType produced it for such a row.
        // Any other value is a subclass type.
        for (View header : mHeaders) {
            if (header.hashCode() == viewType) {
                return new SpecialViewHolder(header);
            }
        }
        for (View footer : mFooters) {
            if (footer.hashCode() == viewType) {
                return new SpecialViewHolder(footer);
            }
        }
        return wrapOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Header and footer holders are left unbound, so their position stays -1 and their click
        // listeners do nothing.
        for (View header : mHeaders) {
            if (header == baseViewHolder.itemView) {
                return ;
            }
        }
        for (View footer : mFooters) {
            if (footer == baseViewHolder.itemView) {
                return ;
            }
        }
        // Converts the adapter position to a data index before storing it in the holder and
        // passing it on.
        position = position - mHeaders.size();
        T data = getData(position);
        baseViewHolder.refreshInternal(position,data);
        wrapOnBindViewHolder(baseViewHolder,position,data);
    }

    @Override
    public int getItemViewType(int position) {
        int count = mHeaders.size();
        if (count > 0 && position < count) {
            return mHeaders.get(position).hashCode();
        }
        count = mFooters.size();
        // This value is negative until past the last data row. For example, with 2 headers, 3
        // items and 1 footer it is 0 at adapter position 5. At position 3 it is -2, so that row
        // goes to wrapGetItemViewType(1).
        int footerPosition = position - mHeaders.size() - getCount();
        if ((count > 0) && (footerPosition >= 0)) {
            return mFooters.get(footerPosition).hashCode();
        }
        return wrapGetItemViewType(position - mHeaders.size());
    }

    private boolean isHeader(int position) {
        int count = mHeaders.size();
        return (count > 0) && (position < count);
    }

    private boolean isFooter(int position) {
        int headercount = mHeaders.size();
        int footerCount = mFooters.size();
        int footerPosition = position - headercount - getCount();
        return footerCount > 0 && footerPosition >= 0;
    }

    public abstract BaseViewHolder wrapOnCreateViewHolder(
            ViewGroup parent, int viewType);

    public abstract void wrapOnBindViewHolder(BaseViewHolder baseViewHolder, int position,
                                              T data);

    /**
     * Receives the data index, not the adapter position.
     */
    public abstract int wrapGetItemViewType(int position);

//接口以及监听器
     
    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T data);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> litener) {
        this.mOnItemClickLitener = litener;
    }

//ViewHolder  
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays -1 until the holder is bound with a data row. Clicks are ignored while it is
         * negative.
         */
        protected int position = -1;
        protected T data;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0 && mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v,position,data);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when a listener handled the long press, so otherwise it is
                    // not consumed.
                    boolean isLongClick = false;
                    if (position >= 0 && mOnItemLongClickListener != null) {
                        isLongClick = true;
                        mOnItemLongClickListener.onItemLongClick(v,position,data);
                    }
                    return isLongClick;
                }
            });
        }

        public void refreshInternal(int position,T data){
            this.position = position;
            this.data = data;
        }
    }

//特殊ViewHolder  
    private class SpecialViewHolder extends BaseViewHolder {
        public SpecialViewHolder(View itemView) {
            super(itemView);
        }
    }
}
