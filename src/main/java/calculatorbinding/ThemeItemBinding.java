/*
 * Shows one theme on a theme_item page: its name and sample swatches of its normal, alt, accent,
 * active and selected key backgrounds. All of these come from a ButtonViewModel, using the page's
 * context. The normal swatch is always set; each of the others is hidden when the theme has no
 * such background.
 */
package calculatorbinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.ButtonViewModel;

/**
 * Binds theme_item: the theme's name and a sample key in each of its colours; colours the theme
 * lacks are hidden.
 */
public class ThemeItemBinding extends ModelBinding<ButtonViewModel> {
    public final TextView tvThemeName;
    public final View vNormal;
    public final View vAlt;
    public final View vAccent;
    public final View vActive;
    public final View vSelected;

    public ThemeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvThemeName = root.findViewById(R.id.tv_ThemeName);
        vNormal = root.findViewById(R.id.v_Normal);
        vAlt = root.findViewById(R.id.v_Alt);
        vAccent = root.findViewById(R.id.v_Accent);
        vActive = root.findViewById(R.id.v_Active);
        vSelected = root.findViewById(R.id.v_Selected);
    }

    @Override
    protected void bind(ButtonViewModel viewModel) {
        Context context = getRoot().getContext();
        tvThemeName.setText(viewModel.getLabel(context));
        // The normal background is set even when null, and its view is never hidden.
        vNormal.setBackground(viewModel.getNormalBackground(context));
        show(vAlt, viewModel.getAltBackground(context));
        show(vAccent, viewModel.getAccentBackground(context));
        show(vActive, viewModel.getActiveBackground(context));
        show(vSelected, viewModel.getSelectedBackground(context));
    }

    private static void show(View view, Drawable background) {
        view.setBackground(background);
        // GONE when the drawable is null and VISIBLE otherwise, so a recycled page that hid a
        // swatch shows it again for a theme that has one.
        view.setVisibility(background == null ? View.GONE : View.VISIBLE);
    }
}
