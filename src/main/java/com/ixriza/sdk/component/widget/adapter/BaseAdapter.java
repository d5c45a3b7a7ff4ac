/*
 * A RecyclerView adapter that lays out header views, then the data list, then footer views, at
 * adapter positions [0, h), [h, h + n) and [h + n, h + n + f). Headers and footers use their
 * view's hashCode as their view type, and onCreateViewHolder matches that type to hand back the
 * very same view. Every other type, and every data bind, goes to the subclass's wrap methods with
 * a data position. Holders record their data position and item at bind time, so the click and
 * long-click listeners receive data positions, not adapter positions.
 */
package com.ixriza.sdk.component.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder>
{
    /**
     * Subclass data. setDatas replaces this with the caller's own list, so later changes to that
     * list show up here.
     */
    protected List<T> mDatas = new ArrayList<>();
    protected ArrayList<View> mHeaders = new ArrayList<>();
    protected ArrayList<View> mFooters = new ArrayList<>();
    private OnItemLongClickListener mOnItemLongClickListener;
    protected Context mContext;
    private OnItemClickLitener<T> mOnItemClickLitener;

    public interface OnItemClickLitener<T>
    {
        void onItemClick(View view, int position, T data);
    }

    public interface OnItemLongClickListener<T>
    {
        void onItemLongClick(View view, int position, T data);
    }

    public BaseAdapter(Context context)
    {
        mContext = context;
    }

    public void addDatas(List<T> data)
    {
        if (data != null && data.size() > 0)
        {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<T> data)
    {
        if (data != null)
        {
            mDatas = data;
            notifyDataSetChanged();
        }
    }


    public void setData(int position, T data)
    {
        if (data != null)
        {
            mDatas.set(position, data);
            // The data position is offset by the header count to get the adapter position.
            notifyItemChanged(mHeaders.size() + position);
        }
    }

    public void addData(int position, T data)
    {
        if (data != null)
        {
            mDatas.add(position, data);
            notifyDataSetChanged();
        }
    }

    public void addData(T data)
    {
        if (data != null)
        {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    public void addDatas(int position, List<T> datas)
    {
        if (datas != null && datas.size() > 0)
        {
            mDatas.addAll(position, datas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position)
    {
        // Out-of-range positions do nothing, including -1 from removeData(T) when the item is
        // absent.
        if (position>=0 && position<mDatas.size())
        {
            int adapterPosition = mHeaders.size() + position;
            mDatas.remove(position);
            notifyItemRemoved(adapterPosition);
            int itemCount = getItemCount();
            // Rebinds every data row after the removed one, so holders get their shifted
            // positions. Example: 2 headers, 5 items and 1 footer; removing data 1 gives adapter
            // position 3 and an item count of 7 afterwards, so 7 - 3 - 1 = 3 rows, positions 3 to
            // 5, are rebound.
            int removeCount = itemCount - adapterPosition - mFooters.size();
            notifyItemRangeChanged(adapterPosition, removeCount);
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data)
    {
        if (data != null)
        {
            // indexOf matches by equals and takes the first match.
            int position = mDatas.indexOf(data);
            removeData(position);
        }
    }

    public T getData(int position)
    {
        if (position>=0 && position<mDatas.size())
        {
            return mDatas.get(position);
        }
        // Out-of-range positions yield null rather than throwing.
        return null;
    }


    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount()
    {
        return mHeaders.size() + mDatas.size() + mFooters.size();
    }

    public int getCount()
    {
        return mDatas.size();
    }

    public void addHeader(View view)
    {
        // Null and already-added views are ignored, so a view appears at most once among the
        // headers.
        if (view != null && !mHeaders.contains(view))
        {
            mHeaders.add(view);
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addHeader(int location, View view)
    {
        if (view != null && !mHeaders.contains(view))
        {
            // An out-of-range location appends at the end instead of failing.
            if (location < 0 || location > mHeaders.size())
            {
                location = mHeaders.size();
            }
            mHeaders.add(location, view);
            notifyItemInserted(location);
        }
    }

    public void removeHeader(View view)
    {
        if (view != null && mHeaders.contains(view))
        {
            int location = mHeaders.indexOf(view);
            mHeaders.remove(location);
            notifyItemRemoved(location);
        }
    }

    public void addFooter(View view)
    {
        if (view != null && !mFooters.contains(view))
        {
            mFooters.add(view);
            // h + n + f - 1 is the adapter position of the footer just appended.
            notifyItemInserted(mHeaders.size() + getCount() + mFooters.size() - 1);
        }
    }

    public void removeFooter(View view)
    {
        if (view != null && mFooters.contains(view))
        {
            int index = mFooters.indexOf(view);
            mFooters.remove(index);
            // Footers start after all headers and data, so footer index 0 sits at adapter position
            // h + n.
            notifyItemRemoved(mHeaders.size() + getCount() + index);
        }
    }

    public int getHeaderCount()
    {
        return mHeaders.size();
    }

    public int getFooterCount()
    {
        return mFooters.size();
    }

    public abstract BaseViewHolder wrapOnCreateViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void wrapOnBindViewHolder(BaseViewHolder holder, int position, T data);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {

        // A header or footer view is reused as the holder's item view, not inflated again. A
        // subclass view type equal to one of these hashCodes would also get that view.
        for (final View view : mHeaders)
        {
            if (view.hashCode() == viewType)
            {
                return new SpecialViewHolder(view);
            }
        }

        for (final View view : mFooters)
        {
            if (view.hashCode() == viewType)
            {
                return new SpecialViewHolder(view);
            }
        }
        return wrapOnCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // Header and footer holders are recognised by item-view identity and never get
        // refreshInternal. Their position stays -1, so their clicks are not reported.
        for (View view : mHeaders)
        {
            if (view == holder.itemView)
            {
                return;
            }
        }

        for (View view : mFooters)
        {
            if (view == holder.itemView)
            {
                return;
            }
        }

        int dataPosition = position - mHeaders.size();
        T data = getData(dataPosition);
        // Storing the position and data before the subclass bind means the click listeners see the
        // current item.
        holder.refreshInternal(dataPosition, data);
        wrapOnBindViewHolder(holder, dataPosition, data);
    }

    public abstract int wrapGetItemViewType(int position);

    @Override
    public int getItemViewType(int position)
    {
        int headerCount = mHeaders.size();
        int footerCount = mFooters.size();
        if (headerCount > 0 && position < headerCount)
        {
            return mHeaders.get(position).hashCode();
        }
        else
        {
            // Example: 1 header, 3 items and 2 footers; position 5 gives index 1, the second
            // footer. A negative index means a data row.
            int index = position - headerCount - getCount();
            if (footerCount > 0 && index >= 0)
            {
                return mFooters.get(index).hashCode();
            }
            else
            {
                // The subclass sees the data position, not the adapter position.
                return wrapGetItemViewType(position - mHeaders.size());
            }
        }
    }

    private boolean isHeader(int position)
    {
        int headerCount = mHeaders.size();
        if (headerCount > 0 && position < headerCount)
        {
            return true;
        }
        return false;
    }

    /**
     * Same footer arithmetic as getItemViewType: an index of 0 or more, counted past the headers
     * and data, is a footer.
     */
    private boolean isFooter(int position)
    {
        int headerCount = mHeaders.size();
        int footerCount = mFooters.size();
        int index = position - headerCount - getCount();
        if (footerCount > 0 && index >= 0)
        {
            return true;
        }
        return false;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }
    private class SpecialViewHolder extends BaseViewHolder
    {
        public SpecialViewHolder(View view)
        {
            super(view);
        }
    }

    /**
     * A non-static inner class, so each holder must be created from an adapter instance. It reads
     * the enclosing adapter's current listeners at click time.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder
    {
        protected int position = -1;
        protected T data;

        public BaseViewHolder(final View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is -1 until the first bind, so clicks before then are dropped.
                    if (position >= 0) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(v, position, data);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean result = false;
                    if (position >= 0) {
                        if (mOnItemLongClickListener != null) {
                            mOnItemLongClickListener.onItemLongClick(v, position, data);
                            // A long click counts as consumed only when a listener handled it;
                            // otherwise false reports it as not consumed.
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }

        public void refreshInternal(int position, T data) {
            this.position = position;
            this.data = data;
        }
    }
}
