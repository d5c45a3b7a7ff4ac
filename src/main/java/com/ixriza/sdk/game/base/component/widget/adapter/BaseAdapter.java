/*
 * Adapts a list of items to a RecyclerView with header views before them and footer views after
 * them, so adapter positions run headers first, then items, then footers. Subclasses supply item
 * holders, binding and view types through the three wrap methods; the bind and view-type ones get
 * item indexes with the header count already subtracted. Header and footer views use their own
 * hashCode as view type, and their holders are never bound. Each holder remembers the item index
 * and data it was last bound with, and passes them to the listeners set on the adapter when
 * clicked.
 */
package com.ixriza.sdk.game.base.component.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 基础RecyclerViewAdapter
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    /**
     * Item list; item index i sits at adapter position i plus the header count. setDatas replaces
     * this reference with the caller's list, so later add and remove calls change that same list.
     */
    protected List<T> mDatas = new ArrayList<>();

    /**
     * Views shown before the items, in order; the add methods skip a view already present, so each
     * appears once.
     */
    protected ArrayList<View> mHeaders = new ArrayList<>();
    protected ArrayList<View> mFooters = new ArrayList<>();

    protected Context mContext;

    /**
     * Read by every holder at click time, so setting it after holders exist still takes effect.
     */
    private OnItemClickLitener<T> mOnItemClickLitener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T data);
    }

    /**
     * Called only for view types that match no header or footer view's hashCode.
     */
    public abstract BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * position is the item index, not the adapter position; data is the item there, or null if the
     * index is out of range.
     */
    public abstract void wrapOnBindViewHolder(BaseViewHolder holder, int position, T data);

    /**
     * Gets the item index and must return types distinct from the header and footer views'
     * hashCodes, or onCreateViewHolder hands back a header or footer holder.
     */
    public abstract int wrapGetItemViewType(int position);

    public BaseAdapter(Context context){
        super();
        mContext = context;
    }

    /**
     * 增加数据
     * @param datas
     */
    public void addDatas(List<T> datas){
        // A null or empty list is ignored with no refresh.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置所有数据datas
     * @param datas
     */
    public void setDatas(List<T> datas){
        if (datas == null) {
            return;
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 设置第position数据
     * @param position
     * @param data
     */
    public void setData(int position, T data){
        if (data == null) {
            return;
        }
        // position is an item index; the refresh is shifted past the headers, e.g. item 2 with 1
        // header refreshes adapter position 3.
        mDatas.set(position, data);
        notifyItemChanged(position + mHeaders.size());
    }

    /**
     * 在第addPosition添加数据
     * @param addPosition
     * @param data
     */
    public void addData(int addPosition, T data){
        if (data == null) {
            return;
        }
        // addPosition may range from 0 to the item count; the whole list is refreshed rather than
        // one inserted row.
        mDatas.add(addPosition, data);
        notifyDataSetChanged();
    }

    /**
     * 在末尾添加数据
     * @param data
     */
    public void addData(T data){
        if (data == null) {
            return;
        }
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /**
     * 在第addPosition添加多条数据
     * @param addPosition
     * @param datas
     */
    public void addDatas(int addPosition, List<T> datas){
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(addPosition, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除第removePosition位置数据
     * @param removePosition
     */
    public void removeData(int removePosition){
        // Out-of-range indexes are ignored, including -1 from removeData(T) when the item is
        // absent.
        if (removePosition < 0 || removePosition >= mDatas.size()) {
            return;
        }
        // Computed before removal from the header count, e.g. 2 headers and index 3 give adapter
        // position 5.
        int position = removePosition + mHeaders.size();
        mDatas.remove(removePosition);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up so their holders report the new item index on click. E.g.
        // 2 headers, 5 items left, 1 footer: count 8, position 5, so 8-5-1 = 2 rows, items 3 and
        // 4.
        notifyItemRangeChanged(position, getItemCount()-position-mFooters.size());
    }

    /**
     * 清空数据
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除数据值为data的数据
     * @param data
     */
    public void removeData(T data){
        if (data == null) {
            return;
        }
        // indexOf uses equals and finds only the first match; a missing item gives -1.
        removeData(mDatas.indexOf(data));
    }

    /**
     * Returns null instead of throwing for an out-of-range item index.
     */
    public T getData(int position){
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    public List<T> getDatas(){
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mDatas.size() + mFooters.size();
    }

    /**
     * 获取当前列表数
     * @return
     */
    public int getCount() {
        // Items only, without headers or footers; the footer position arithmetic depends on this.
        return mDatas.size();
    }

    /**
     * HeaderView和FooterView相关运算
     */

    public void addHeader(View view) {
        if (view != null && !mHeaders.contains(view)) {
            mHeaders.add(view);
            // Headers come first, so an appended header sits at adapter position header count
            // minus 1.
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addHeader(int index, View view) {
        if (view != null && !mHeaders.contains(view)) {
            // An out-of-range index falls back to appending after the existing headers.
            if (index < 0 || index > mHeaders.size()) {
                index = mHeaders.size();
            }
            mHeaders.add(index, view);
            notifyItemInserted(index);
        }
    }

    public void removeHeader(View view) {
        if (view != null && mHeaders.contains(view)) {
            int index = mHeaders.indexOf(view);
            mHeaders.remove(index);
            // A header's list index equals its adapter position.
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (view != null && !mFooters.contains(view)) {
            mFooters.add(view);
            // The new footer is last overall, e.g. 1 header, 4 items and now 2 footers give
            // position 1+4+2-1 = 6.
            notifyItemInserted(mHeaders.size() + getCount() + mFooters.size() - 1);
        }
    }

    public void removeFooter(View view) {
        if (view != null && mFooters.contains(view)) {
            int index = mFooters.indexOf(view);
            mFooters.remove(index);
            // Footer index i sits at adapter position headers plus items plus i.
            notifyItemRemoved(mHeaders.size() + getCount() + index);
        }
    }

    public int getHeaderCount(){
        return mHeaders.size();
    }

    public int getFooterCount(){
        return mFooters.size();
    }

    /**
     * adapter核心操作
     */

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header or footer view's hashCode is its view type (see getItemViewType), so a match
        // wraps that same view instead of creating one.
        for (View view : mHeaders) {
            if (view.hashCode() == viewType) {
                return new SpecialViewHolder(view);
            }
        }
        for (View view : mFooters) {
            if (view.hashCode() == viewType) {
                return new SpecialViewHolder(view);
            }
        }
        return wrapOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and footer holders are found by view identity and left unbound, so their position
        // stays -1 and their clicks never reach the listeners.
        for (View view : mHeaders) {
            if (view == holder.itemView) {
                return;
            }
        }
        for (View view : mFooters) {
            if (view == holder.itemView) {
                return;
            }
        }

        // Converts to an item index; refreshInternal runs before the subclass binding so the
        // holder already carries index and data.
        int p = position - mHeaders.size();
        T data = getData(p);
        holder.refreshInternal(p, data);
        wrapOnBindViewHolder(holder, p, data);
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = mHeaders.size();
        if (numHeaders > 0 && position < numHeaders) {
            return mHeaders.get(position).hashCode();
        }

        int numFooters = mFooters.size();
        // Positions at or past headers plus items are footers, e.g. 1 header and 3 items make
        // position 4 footer index 0.
        int footerIndex = position - numHeaders - getCount();
        if (numFooters > 0 && footerIndex >= 0) {
            return mFooters.get(footerIndex).hashCode();
        }

        // Everything else is an item; the subclass sees its item index.
        return wrapGetItemViewType(position - mHeaders.size());
    }

    /**
     * headerView or footerView return true
     * @param position
     * @return
     */
    private boolean isHeader(int position) {
        int numHeaders = mHeaders.size();
        return (numHeaders > 0 && position < numHeaders);
    }

    private boolean isFooter(int position) {
        int numHeaders = mHeaders.size();
        int numFooters = mFooters.size();
        int footerIndex = position - numHeaders - getCount();
        return (numFooters > 0 && footerIndex >= 0);
    }

    /**
     * 设置监听
     * @param listerner
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listerner) {
        mOnItemLongClickListener = listerner;
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * Holder for header and footer views; it is never bound, so its position stays -1.
     */
    private class SpecialViewHolder extends BaseViewHolder {
        public SpecialViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static inner class, so each holder reaches the adapter's current listeners.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder{
        /**
         * -1 until first bound; the click handlers ignore clicks while it is negative.
         */
        protected int position = -1;
        protected T data;

        public BaseViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position here is the item index from the last bind, not the adapter
                    // position.
                    if (position >= 0 && mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(itemView, position, data);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (position >= 0 && mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(itemView, position, data);
                        // Returning true consumes the long click; with no listener or no bind,
                        // false leaves it unconsumed.
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Called from onBindViewHolder before wrapOnBindViewHolder; sets what the click handlers
         * report.
         */
        public void refreshInternal(int pos, T d) {
            position = pos;
            data = d;
        }
    }
}
