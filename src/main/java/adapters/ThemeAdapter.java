/*
 * Pages through the themes in ThemeRegistry.themeOrder. Each page inflates theme_item and binds a
 * ButtonViewModel made from that theme's key, and getThemeAt turns a page number back into its
 * key.
 */
package adapters;

import android.content.Context;

import app.theme.ThemeRegistry;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.ButtonViewModel;

/**
 * One page per theme, in ThemeRegistry.themeOrder.
 */
public class ThemeAdapter extends KeyPageAdapter<ButtonViewModel> {
    public ThemeAdapter(Context context) {
        super(context, R.layout.theme_item, ThemeRegistry.themeOrder, ButtonViewModel::new);
    }

    public int getThemeAt(int position) {
        return keyAt(position);
    }
}
