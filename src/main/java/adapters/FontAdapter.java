/*
 * Pages through the fonts in Typography.fontOrder. Each page inflates font_item and binds a
 * TypefaceViewModel made from that font's key, and getFontAt turns a page number back into its
 * key.
 */
package adapters;

import android.content.Context;

import app.theme.Typography;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.TypefaceViewModel;

/**
 * One page per font, in Typography.fontOrder.
 */
public class FontAdapter extends KeyPageAdapter<TypefaceViewModel> {
    public FontAdapter(Context context) {
        super(context, R.layout.font_item, Typography.fontOrder, TypefaceViewModel::new);
    }

    public int getFontAt(int position) {
        return keyAt(position);
    }
}
