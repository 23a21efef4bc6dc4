/*
 * Fills one font_item page from a TypefaceViewModel, so the label shows the font's name written in
 * that same typeface.
 */
package calculatorbinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.TypefaceViewModel;

/**
 * Binds font_item: the font's name, written in that font.
 */
public class FontItemBinding extends ModelBinding<TypefaceViewModel> {
    public final TextView tvFontName;

    public FontItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvFontName = root.findViewById(R.id.tv_FontName);
    }

    @Override
    protected void bind(TypefaceViewModel viewModel) {
        tvFontName.setText(viewModel.getFontName());
        // The typeface is loaded from the root view's context on every bind, so each page renders
        // in its own font.
        tvFontName.setTypeface(viewModel.loadTypeface(getRoot().getContext()));
    }
}
