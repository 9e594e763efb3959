// Stand-in for recyclerview-v7's LinearLayoutManager (not served by Maven Central): one item per row, top to bottom.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int spanCount() {
        return 1;
    }

    // -1 when no item is shown
    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? -1 : mRecyclerView.lastVisiblePosition();
    }
}
