// Stand-in for the BaseQuickAdapter RecyclerView helper library (layout id + data list adapter).
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds each item of mData to a row inflated from one layout through {@link #convert}. When the
 * data is empty and an empty view is set, that view is shown as the only row. When a load-more
 * listener is set, it is called once the last row is bound, until loadMoreComplete allows the
 * next request or loadMoreEnd stops them.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoading = false;
    private boolean mLoadMoreEnd = false;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        if (mData.size() == 1) notifyDataSetChanged();
        else notifyItemInserted(mData.size() - 1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) notifyDataSetChanged();
        else notifyItemRangeInserted(oldSize, newData.size());
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = listener;
        this.mRecyclerView = recyclerView;
        this.mLoading = false;
        this.mLoadMoreEnd = false;
    }

    /** The page asked for has arrived; the next bind of the last row may ask for another. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** There is no more data: no more requests. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && mEmptyView != null) return 1;
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty() && mEmptyView != null) return EMPTY_VIEW;
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW) {
            // The empty view is wrapped, so a new holder can take it from an older one.
            FrameLayout wrapper = new FrameLayout(mContext);
            wrapper.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            wrapper.addView(mEmptyView);
            return createBaseViewHolder(wrapper);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    /** Subclasses whose holder type is not BaseViewHolder override this. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) return;
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                }
            });
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) requestLoadMore();
    }

    private void requestLoadMore() {
        if (mRequestLoadMoreListener == null || mLoading || mLoadMoreEnd) return;
        mLoading = true;
        // Posted so the listener does not change the data while the RecyclerView is laying out.
        Runnable request = () -> {
            if (mRequestLoadMoreListener != null) mRequestLoadMoreListener.onLoadMoreRequested();
        };
        if (mRecyclerView != null) mRecyclerView.post(request);
        else new Handler(Looper.getMainLooper()).post(request);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
