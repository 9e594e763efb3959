// Stand-in for recyclerview-v7's RecyclerView (not served by Maven Central):
// a ScrollView holding every item of its adapter, in rows of the layout manager's span count.
// Item decorations' offsets become padding around each item; scrolling is reported to the scroll listener.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;

    private final LinearLayout mRows;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final State mState = new State();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnScrollListener mScrollListener;
    private boolean mLayingOut;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        for (ViewHolder holder : mHolders) {
            holder.mPosition = -1;
        }
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        fill();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        fill();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        fill();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // every item is laid out anyway
    }

    // Scrolls so that the item at position comes into view, then reports the scroll
    // (scrollToPosition(getAdapter().getItemCount() - 1) is scrolling to the end).
    public void scrollToPosition(int position) {
        int oldY = getScrollY();
        View row = mLayout == null ? null : mRows.getChildAt(position / mLayout.spanCount());
        if (row != null) {
            layOutRows();
            scrollTo(0, row.getTop());
        }
        if (getScrollY() == oldY) {
            dispatchScrolled(0, 0);
        }
    }

    // the holder showing the item at position, null if there is none (for a tester to reach an item's views)
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrolled(l - oldl, t - oldt);
    }

    private void dispatchScrolled(int dx, int dy) {
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, dy);
        }
    }

    // places rows added since the last layout pass
    private void layOutRows() {
        if (isLayoutRequested() && getWidth() > 0 && !mLayingOut) {
            mLayingOut = true;
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
            mLayingOut = false;
        }
    }

    int itemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    // the last item shown in the scrolled window; every item counts as shown before the first layout
    int lastVisiblePosition() {
        if (mLayout == null || mHolders.isEmpty()) {
            return -1;
        }
        if (getHeight() == 0) {
            return mHolders.size() - 1;
        }
        layOutRows();
        int bottom = getScrollY() + getHeight() - mRows.getTop();
        int row = mRows.getChildCount() - 1;
        while (row > 0 && mRows.getChildAt(row).getTop() >= bottom) {
            row--;
        }
        return Math.min(mHolders.size() - 1, (row + 1) * mLayout.spanCount() - 1);
    }

    // Creates or re-binds a holder for every item and lays them out in rows.
    void fill() {
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((ViewGroup) mRows.getChildAt(i)).removeAllViews();
        }
        mRows.removeAllViews();
        int count = mLayout == null ? 0 : itemCount();
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1).mPosition = -1;
        }
        int span = mLayout == null ? 1 : mLayout.spanCount();
        LinearLayout row = null;
        Rect offsets = new Rect();
        Rect itemOffsets = new Rect();
        for (int position = 0; position < count; position++) {
            ViewHolder holder;
            if (position < mHolders.size()) {
                holder = mHolders.get(position);
            } else {
                holder = mAdapter.onCreateViewHolder(this, 0);
                holder.mCell = new FrameLayout(getContext());
                holder.mCell.addView(holder.itemView);
                mHolders.add(holder);
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);

            offsets.setEmpty();
            for (ItemDecoration decoration : mDecorations) {
                itemOffsets.setEmpty();
                decoration.getItemOffsets(itemOffsets, holder.itemView, this, mState);
                offsets.left += itemOffsets.left;
                offsets.top += itemOffsets.top;
                offsets.right += itemOffsets.right;
                offsets.bottom += itemOffsets.bottom;
            }
            holder.mCell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);

            if (position % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                mRows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(holder.mCell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    // Re-binds the holders shown for the items in the range; one left past the adapter's end is the real view's inconsistency.
    void rebind(int positionStart, int itemCount) {
        if (mHolders.size() > itemCount()) {
            throw new IndexOutOfBoundsException("Inconsistency detected. Invalid view holder adapter position " + (mHolders.size() - 1));
        }
        for (int position = positionStart; position < positionStart + itemCount && position < mHolders.size(); position++) {
            mAdapter.onBindViewHolder(mHolders.get(position), position);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.fill();
            }
        }

        // an item change, not a structural one: rebinds the items shown in the range and adds or removes no item
        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.rebind(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;
        int mPosition = -1;
        FrameLayout mCell;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        // the item's position in the adapter, -1 once it is no longer shown
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public static abstract class LayoutManager {

        RecyclerView mRecyclerView;

        // items per row
        abstract int spanCount();

        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.itemCount();
        }
    }

    public static abstract class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static abstract class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
