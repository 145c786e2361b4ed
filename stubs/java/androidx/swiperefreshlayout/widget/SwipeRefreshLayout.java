package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's SwipeRefreshLayout: a FrameLayout that calls the listener when
 * a touch is dragged down and released while its child is scrolled to the top. No spinner is drawn.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private OnRefreshListener listener;
    private float startY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; the stand-in draws none. */
    public void setRefreshing(boolean refreshing) {
    }

    /** Colours of the spinner; the stand-in draws none. */
    public void setColorSchemeResources(int... colorResIds) {
    }

    private boolean pulledDown(MotionEvent event) {
        boolean childAtTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        // The pull only has to pass the touch slop, and each pull fires again; SwipeRefreshLayout
        // needs a longer pull past its trigger distance and ignores pulls while refreshing.
        return childAtTop && event.getY() - startY > touchSlop;
    }

    /** Takes over the touch once it is dragged down past the slop with the child at its top. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledDown(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledDown(event) && listener != null) {
            listener.onRefresh();
        }
        return true;
    }
}
