/*
 * A Material slider label formatter bound to a theme fragment. Each value the slider asks to label
 * is turned into text by the static formatFontSizeOf with that fragment.
 */
package app.calculator.callbacks;

import com.google.android.material.slider.LabelFormatter;

import ru.almeto.modern.calculator.lib.fragments.ThemeFragment;

public final class ThemeSliderFormatter implements LabelFormatter {
   public final ThemeFragment themeFragment;

   public ThemeSliderFormatter(ThemeFragment themeFragment) {
      this.themeFragment = themeFragment;
   }

   @Override
   public final String getFormattedValue(float value) {
      return ThemeFragment.formatFontSizeOf(this.themeFragment, value);
   }
}
