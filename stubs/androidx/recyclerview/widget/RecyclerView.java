// Stand-in for androidx.recyclerview's RecyclerView, which is not served here: only the Adapter
// and ViewHolder members that the app's adapter uses.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the androidx class, this is not a View, and its Adapter has no notify methods.
 */
public class RecyclerView {
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
