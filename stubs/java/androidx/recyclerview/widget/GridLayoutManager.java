package androidx.recyclerview.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager: RecyclerView keeps one column anyway. */
public class GridLayoutManager {

    /**
     * spanCount is ignored, so no grid is laid out.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }
}
