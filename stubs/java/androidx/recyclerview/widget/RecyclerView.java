package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView: a ScrollView holding a vertical LinearLayout
 * with one item view per adapter position. Views are made anew, not recycled.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter throws here, unlike RecyclerView, which accepts null to clear the list.
        adapter.owner = this;
        fill();
    }

    /** The list stays one column. */
    public void setLayoutManager(GridLayoutManager layoutManager) {
    }

    void fill() {
        list.removeAllViews();
        adapter.addItems(list);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.fill();
            }
        }

        void addItems(ViewGroup parent) {
            // Every position is created and bound at once, not only those on screen as in
            // RecyclerView.
            for (int position = 0; position < getItemCount(); position++) {
                VH holder = onCreateViewHolder(parent, getItemViewType(position));
                onBindViewHolder(holder, position);
                parent.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
