// Stand-in for support-v4's SwipeRefreshLayout (not in the served support-v4 r7):
// a FrameLayout around a list; pulling it down starts a refresh and tells the listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    // Shows or hides the refresh state; does not call the listener.
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    // The user's pull-down gesture: ignored while disabled or already refreshing.
    // Returns whether a refresh was started.
    public boolean pullToRefresh() {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh();
        }
        return true;
    }
}
