package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.theme.Typography;
import calculatorbinding.FontItemBinding;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.TypefaceViewModel;

/**
 * One page per font, in Typography.fontOrder.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        final FontItemBinding binding;

        Holder(FontItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final LayoutInflater inflater;

    public FontAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(inflater, R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setViewModel(new TypefaceViewModel(getFontAt(position)));
    }

    @Override
    public int getItemCount() {
        return Typography.fontOrder.length;
    }

    /** The page of a font key; an unknown key gives the first page. */
    public int getPositionOf(int fontIndex) {
        return Math.max(0, Arrays.asList(Typography.fontOrder).indexOf(fontIndex));
    }

    public int getFontAt(int position) {
        return Typography.fontOrder[position];
    }
}
