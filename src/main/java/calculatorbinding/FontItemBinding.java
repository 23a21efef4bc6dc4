package calculatorbinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.TypefaceViewModel;

/**
 * Binds font_item: the font's name, written in that font.
 */
public class FontItemBinding extends ViewDataBinding {
    public final TextView tvFontName;
    private TypefaceViewModel viewModel;

    public FontItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvFontName = root.findViewById(R.id.tv_FontName);
    }

    public void setViewModel(TypefaceViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
    }

    @Override
    protected void executeBindings() {
        if (viewModel == null) {
            return;
        }
        tvFontName.setText(viewModel.getFontName());
        tvFontName.setTypeface(viewModel.loadTypeface(getRoot().getContext()));
    }
}
