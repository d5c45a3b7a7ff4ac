/*
 * RecyclerView adapter that places header views, then data items, then footer views in one adapter
 * position space. Headers and footers are told apart by using each View's hashCode as its view
 * type, which onCreateViewHolder maps back to the view and onBindViewHolder skips. Data positions
 * are shifted by the header count before the subclass hooks see them, and each holder keeps its
 * bound data index and item for its click listeners. For example, with 2 headers, 3 items and 1
 * footer the count is 6: positions 0-1 are headers, 2-4 are data indexes 0-2, and 5 is the footer.
 */
package com.ixriza.sdk.base.component.widget.adapter;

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

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    public void addDatas(List<T> datas) {
        if (datas == null || datas.size() <= 0) return;
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        if (datas == null) return;
        // Keeps the caller's list itself, so later add and remove calls here change that list too.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setData(int position, T data) {
        if (data == null) return;
        mDatas.set(position, data);
        // position is a data index; the notification is shifted past the headers.
        notifyItemChanged(position + getHeaderCount());
    }

    public void addData(int position, T data) {
        if (data == null) return;
        mDatas.add(position, data);
        notifyDataSetChanged();
    }

    public void insertData(int position, T data) {
        if (data == null) return;
        mDatas.add(position, data);
        notifyItemInserted(position + getHeaderCount());
        // Rebinds from the inserted item to the last data item, so holders below it pick up their
        // shifted data indexes. With 1 header, 3 items and no footers, inserting at 1 notifies
        // position 2, then the range from 2 for 3 items.
        int positionStart = position + getHeaderCount();
        notifyItemRangeChanged(positionStart, getItemCount() - positionStart - getFooterCount());
    }

    public void addData(T data) {
        if (data == null) return;
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addDatas(int position, List<T> datas) {
        if (datas == null || datas.size() <= 0) return;
        mDatas.addAll(position, datas);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        if (position < 0 || position >= mDatas.size()) return;
        // Converts the index to an adapter position for the notifications. With 2 headers, 4 items
        // and 1 footer, removing data index 1 notifies position 3, then rebinds 6 - 3 - 1 = 2
        // rows, the items that moved up.
        position += getHeaderCount();
        mDatas.remove(position - getHeaderCount());
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position - getFooterCount());
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        if (data == null) return;
        // An absent item gives index -1, which the bounds check in removeData(int) turns into no
        // change.
        removeData(mDatas.indexOf(data));
    }

    public T getData(int position) {
        if (position < 0 || position >= mDatas.size()) return null;
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mDatas.size() + getFooterCount();
    }

    public int getCount() {
        return mDatas.size();
    }

    /**
     * Receives the types from wrapGetItemViewType. These must differ from every header and footer
     * hashCode, because onCreateViewHolder checks headers and footers first.
     */
    public abstract BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * location is the data index, not the adapter position.
     */
    public abstract void wrapOnBindViewHolder(BaseViewHolder viewHolder, int location, T data);

    public abstract int wrapGetItemViewType(int position);

    public void addHeader(View header) {
        if (header == null || mHeaders.contains(header)) return;
        mHeaders.add(header);
        // The new header is the last one, so its adapter position is the new header count minus
        // one.
        notifyItemInserted(getHeaderCount() - 1);
    }

    public void addHeader(int position, View header) {
        if (header == null || mHeaders.contains(header)) return;
        // An out-of-range index appends the header to the end of the header block.
        if (position < 0 || position > getHeaderCount()) position = getHeaderCount();
        mHeaders.add(position, header);
        notifyItemInserted(position);
    }

    public void removeHeader(View header) {
        if (header == null || !mHeaders.contains(header)) return;
        int position = mHeaders.indexOf(header);
        mHeaders.remove(position);
        // A header's list index equals its adapter position, since headers come first.
        notifyItemRemoved(position);
    }

    public void addFooter(View footer) {
        if (footer == null || mFooters.contains(footer)) return;
        mFooters.add(footer);
        // The new footer is the last row, so this equals getItemCount() - 1.
        notifyItemInserted(getHeaderCount() + getCount() + getFooterCount() - 1);
    }

    public void removeFooter(View footer) {
        if (footer == null || !mFooters.contains(footer)) return;
        int position = mFooters.indexOf(footer);
        mFooters.remove(position);
        // Offsets the footer's list index by the header and data counts to give its adapter
        // position.
        notifyItemRemoved(position + getHeaderCount() + getCount());
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        for (View header : mHeaders) {
            // Header and footer holders are never bound, so their position stays -1 and their
            // clicks never reach the item listeners.
            if (header == holder.itemView) return;
        }
        for (View footer : mFooters) {
            if (footer == holder.itemView) return;
        }
        position = position - getHeaderCount();
        T data = getData(position);
        // Stored before the subclass hook so the click listeners report the data index and item of
        // the latest bind.
        holder.refreshInternal(position, data);
        wrapOnBindViewHolder(holder, position, data);
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeaderCount();
        if (numHeaders > 0 && position < numHeaders) {
            return mHeaders.get(position).hashCode();
        }
        int numFooters = getFooterCount();
        // Index into the footer list; it stays negative while position is a header or data item.
        int adjPosition = position - numHeaders - getCount();
        if (numFooters > 0 && adjPosition >= 0) {
            return mFooters.get(adjPosition).hashCode();
        }
        return wrapGetItemViewType(position - getHeaderCount());
    }

    private boolean isHeader(int position) {
        int numHeaders = getHeaderCount();
        return numHeaders > 0 && position < numHeaders;
    }

    private boolean isFooter(int position) {
        int numHeaders = getHeaderCount();
        int numFooters = getFooterCount();
        int adjPosition = position - numHeaders - getCount();
        return numFooters > 0 && adjPosition >= 0;
    }

    private class SpecialViewHolder extends BaseViewHolder {
        public SpecialViewHolder(View view) {
            super(view);
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays -1 until the first bind, and both click listeners ignore clicks while it is
         * negative.
         */
        protected int position = -1;
        protected T data;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < 0 || mOnItemClickLitener == null)
                        return;
                    mOnItemClickLitener.onItemClick(v, position, data);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when a listener received the long click; otherwise the
                    // long press is reported as not consumed.
                    if (position < 0 || mOnItemLongClickListener == null)
                        return false;
                    mOnItemLongClickListener.onItemLongClick(v, position, data);
                    return true;
                }
            });
        }

        public void refreshInternal(int position, T data) {
            this.position = position;
            this.data = data;
        }
    }

    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemClickLitener<T> mOnItemClickLitener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T data);
    }
}
