package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.theme.ThemeRegistry;
import calculatorbinding.ThemeItemBinding;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.ButtonViewModel;

/**
 * One page per theme, in ThemeRegistry.themeOrder.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        final ThemeItemBinding binding;

        Holder(ThemeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final LayoutInflater inflater;

    public ThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(inflater, R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setViewModel(new ButtonViewModel(getThemeAt(position)));
    }

    @Override
    public int getItemCount() {
        return ThemeRegistry.themeOrder.length;
    }

    /** The page of a theme key; an unknown key gives the first page. */
    public int getPositionOf(int themeId) {
        return Math.max(0, Arrays.asList(ThemeRegistry.themeOrder).indexOf(themeId));
    }

    public int getThemeAt(int position) {
        return ThemeRegistry.themeOrder[position];
    }
}
