/* Stand-in for AndroidX RecyclerView's adapter contract: an adapter makes view holders and binds them to
 * positions. */
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerView {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }
}
