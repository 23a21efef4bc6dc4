/*
 * Keeps the font-size slider and the model's size index in step in both directions. The slider's
 * listener writes to the model, and bind writes back to the slider only when the two differ. The
 * theme and font next and back keys are enabled according to whether the model is at the matching
 * end of its list.
 */
package calculatorbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.slider.Slider;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;
import ru.almeto.modern.calculator.lib.viewmodels.ThemeViewModel;

/**
 * Binds fragment_theme: the font-size slider both ways with the model's size index, and the
 * next and back keys enabled while there is a theme or font that way.
 */
public class FragmentThemeBinding extends ModelBinding<ThemeViewModel> {
    public final Slider sFontSize;
    public final View btThemeNext;
    public final View btThemeBack;
    public final View btFontNext;
    public final View btFontBack;

    public FragmentThemeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        sFontSize = root.findViewById(R.id.s_FontSize);
        btThemeNext = root.findViewById(R.id.bt_Theme_Next);
        btThemeBack = root.findViewById(R.id.bt_Theme_Back);
        btFontNext = root.findViewById(R.id.bt_Font_Next);
        btFontBack = root.findViewById(R.id.bt_Font_Back);
        BindingAdapters.bindSlider(sFontSize, () -> {
            // Math.round turns the slider's float value into an index; for example 2.4 gives 2. An
            // unchanged index is not written, so a slider move that rounds to the current step
            // sets nothing.
            if (viewModel != null && viewModel.getSizeIndex() != Math.round(sFontSize.getValue())) {
                viewModel.setSizeIndex(Math.round(sFontSize.getValue()));
            }
        });
    }

    @Override
    protected void bind(ThemeViewModel viewModel) {
        // Skipped when the values are equal, so the model's own value is not pushed back into the
        // slider.
        if (Math.round(sFontSize.getValue()) != viewModel.getSizeIndex()) {
            BindingAdapters.setSliderValue(sFontSize, viewModel.getSizeIndex());
        }
        btThemeNext.setEnabled(!viewModel.isColorAtEnd());
        btThemeBack.setEnabled(!viewModel.isColorAtStart());
        btFontNext.setEnabled(!viewModel.isFontAtEnd());
        btFontBack.setEnabled(!viewModel.isFontAtStart());
    }
}
