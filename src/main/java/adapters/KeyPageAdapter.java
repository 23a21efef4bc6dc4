/*
 * Drives a RecyclerView with one page per entry of a key array. onCreateViewHolder inflates the
 * layout through data binding. onBindViewHolder makes a view model from the page's key and hands
 * it to the page's ModelBinding, which then refreshes the views. The order array maps pages to
 * keys both ways: keyAt goes from page to key for subclasses, and getPositionOf goes from key to
 * page for callers.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.function.IntFunction;

import calculatorbinding.ModelBinding;

/**
 * One page per key, in the given order; each page binds the view model made for its key.
 */
public class KeyPageAdapter<M extends Observable> extends RecyclerView.Adapter<KeyPageAdapter.Holder<M>> {
    static class Holder<M extends Observable> extends RecyclerView.ViewHolder {
        final ModelBinding<M> binding;

        Holder(ModelBinding<M> binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final LayoutInflater inflater;
    private final int layout;
    private final Integer[] order;
    private final IntFunction<M> viewModelOf;

    KeyPageAdapter(Context context, int layout, Integer[] order, IntFunction<M> viewModelOf) {
        inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.order = order;
        this.viewModelOf = viewModelOf;
    }

    @Override
    public Holder<M> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder<>(DataBindingUtil.inflate(inflater, layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder<M> holder, int position) {
        // A new model is made on every bind, so a recycled holder never keeps the model of the
        // page it showed before.
        holder.binding.setViewModel(viewModelOf.apply(keyAt(position)));
    }

    @Override
    public int getItemCount() {
        return order.length;
    }

    /** The page of a key; an unknown key gives the first page. */
    public int getPositionOf(int key) {
        // indexOf returns -1 for a missing key, and max clamps that to 0. With keys {3, 7, 9}, key
        // 7 gives page 1 and key 5 gives page 0. The int key is boxed to Integer, so indexOf
        // compares it by value.
        return Math.max(0, Arrays.asList(order).indexOf(key));
    }

    int keyAt(int position) {
        // Valid positions run from 0 to getItemCount() - 1; any other position throws
        // ArrayIndexOutOfBoundsException.
        return order[position];
    }
}
