// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served here): only the members this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.helper.BaseViewHolder;
import adapter.helper.GridSpanSizeLookup;
import adapter.helper.ItemClickAdapterListener;
import adapter.loadmore.LoadMoreState;

/**
 * One row layout per item, bound by {@link #convert}. This stand-in has no header, footer, empty
 * or load-more rows, so their counts are 0 and every row is a data row of view type 0.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    public List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    public LoadMoreState mLoadMoreView = new LoadMoreState();
    public boolean mEnableLoadMoreEndClick;
    public boolean mHeadAndEmptyEnable;
    public boolean mHeaderViewAsFlow;
    public boolean mFooterViewAsFlow;
    protected int mLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Set before the RecyclerView creates its rows: rows created earlier get no click listener. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    public int getFooterLayoutCount() {
        return 0;
    }

    public int getEmptyViewCount() {
        return 0;
    }

    public boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    public void notifyLoadMoreToLoading() {
        if (mLoadMoreView.status == 2) {
            return;
        }
        mLoadMoreView.status = 2;
        notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row inflates mLayoutResId. The library picks header,
        // footer, empty or loading layouts by type.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new ItemClickAdapterListener(this, holder));
        }
        holder.bindAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // A position outside mData throws here. The library reads the row through getItem, which
        // gives null out of range before convert is called.
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridManager));
        }
    }
}
