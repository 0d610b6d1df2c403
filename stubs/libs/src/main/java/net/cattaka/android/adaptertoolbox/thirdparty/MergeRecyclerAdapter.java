/*
 * Stand-in for cattaka's adapter-toolbox MergeRecyclerAdapter (not served by the registry), written for this app:
 * a RecyclerView.Adapter that shows its child adapters one after another. Each child's view types are mapped to
 * types of their own, binding and recycling go to the child that owns the position or type, and each child's
 * change notices are passed on at that child's offset.
 */
package net.cattaka.android.adaptertoolbox.thirdparty;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MergeRecyclerAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A merged position resolved to its child adapter and the position inside that child. */
    public static class AdapterOffset<T extends RecyclerView.Adapter> {
        public T mAdapter;
        public int mLocalPosition;

        AdapterOffset(T adapter, int localPosition) {
            mAdapter = adapter;
            mLocalPosition = localPosition;
        }
    }

    private final List<T> mAdapters = new ArrayList<>();
    /** Merged view type n stands for child mTypeOwners.get(n) with its own type mTypeLocal.get(n). */
    private final List<T> mTypeOwners = new ArrayList<>();
    private final List<Integer> mTypeLocal = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /** The context is taken as the library's constructor takes it; nothing here needs it. */
    public MergeRecyclerAdapter(Context context) {
    }

    public void addAdapter(T adapter) {
        int start = getItemCount();
        mAdapters.add(adapter);
        adapter.registerAdapterDataObserver(new ChildObserver(adapter));
        if (mRecyclerView != null) {
            adapter.onAttachedToRecyclerView(mRecyclerView);
        }
        int count = adapter.getItemCount();
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
    }

    public T getSubAdapter(int index) {
        return mAdapters.get(index);
    }

    public AdapterOffset<T> getAdapterOffsetForItem(int position) {
        int local = position;
        for (T adapter : mAdapters) {
            int count = adapter.getItemCount();
            if (local < count) {
                return new AdapterOffset<>(adapter, local);
            }
            local -= count;
        }
        return null;
    }

    private int offsetOf(RecyclerView.Adapter child) {
        int offset = 0;
        for (T adapter : mAdapters) {
            if (adapter == child) {
                return offset;
            }
            offset += adapter.getItemCount();
        }
        return offset;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (T adapter : mAdapters) {
            total += adapter.getItemCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        AdapterOffset<T> offset = getAdapterOffsetForItem(position);
        int localType = offset.mAdapter.getItemViewType(offset.mLocalPosition);
        for (int i = 0; i < mTypeOwners.size(); i++) {
            if (mTypeOwners.get(i) == offset.mAdapter && mTypeLocal.get(i) == localType) {
                return i;
            }
        }
        mTypeOwners.add(offset.mAdapter);
        mTypeLocal.add(localType);
        return mTypeOwners.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mTypeOwners.get(viewType).onCreateViewHolder(parent, mTypeLocal.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterOffset<T> offset = getAdapterOffsetForItem(position);
        offset.mAdapter.onBindViewHolder(holder, offset.mLocalPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        AdapterOffset<T> offset = getAdapterOffsetForItem(position);
        offset.mAdapter.onBindViewHolder(holder, offset.mLocalPosition, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type >= 0 && type < mTypeOwners.size()) {
            mTypeOwners.get(type).onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type >= 0 && type < mTypeOwners.size()) {
            mTypeOwners.get(type).onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type >= 0 && type < mTypeOwners.size()) {
            mTypeOwners.get(type).onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        for (T adapter : mAdapters) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
        for (T adapter : mAdapters) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Passes one child's change notices on at that child's offset. */
    private class ChildObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter mChild;

        ChildObserver(RecyclerView.Adapter child) {
            mChild = child;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offsetOf(mChild) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(offsetOf(mChild) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offsetOf(mChild) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offsetOf(mChild) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                int offset = offsetOf(mChild);
                notifyItemMoved(offset + fromPosition, offset + toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
