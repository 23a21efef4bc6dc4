package ru.almeto.components.lib;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The icon font: a TextView upgraded to it shows icon glyphs such as "\uF17B".
 */
public final class FAIcons {
    static final String FONT_ASSET = "fonts/fontawesome.ttf";
    private static Typeface typeface;

    private FAIcons() {
    }

    public static void upgradeTextView(TextView textView) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ASSET);
        }
        textView.setTypeface(typeface);
    }
}
