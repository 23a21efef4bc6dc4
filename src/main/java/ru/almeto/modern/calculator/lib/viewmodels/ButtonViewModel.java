/*
 * Builds background drawables and a label from one entry of ThemeRegistry.themes, chosen by the
 * constructor's index. Each getter looks the theme up again and returns a new rectangle
 * GradientDrawable, filled with one theme color and outlined with the theme's border color at the
 * R.dimen.border_size width. The alt, accent, active and selected getters return null unless their
 * matching has… check is true.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import ru.almeto.components.lib.binding.ObservableViewModel;
import ru.almeto.modern.calculator.R;
import app.theme.ThemeRegistry;

public class ButtonViewModel extends ObservableViewModel {
	/**
	 * Passed to ThemeRegistry.themes.get on every call, with no range check here.
	 */
	private final int styleIndex;

	public ButtonViewModel(final int styleIndex) {
		this.styleIndex = styleIndex;
	}

	/**
	 * The second argument is a color resource id handed to ContextCompat.getColor, despite its
	 * name. Stroke color and width are the same for every background, so only the fill differs
	 * between getters.
	 */
	private Drawable createDrawable(final Context context, final int themeIndex) {
		final int fillColor = ContextCompat.getColor(context,
				themeIndex);
		final int strokeColor = ContextCompat.getColor(
				context, ThemeRegistry.themes.get(styleIndex)
						.getBorderColor());
		final int strokeSize = context.getResources().getDimensionPixelSize(
				R.dimen.border_size);
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(strokeSize, strokeColor);
		return drawable;
	}

	public Drawable getNormalBackground(final Context context) {
		return createDrawable(context,
				ThemeRegistry.themes.get(styleIndex).getLastColor());
	}

	public Drawable getAltBackground(final Context context) {
		// Returns null instead of a drawable when hasAltBackground is false; the next three
		// getters follow the same rule with their own checks.
		return hasAltBackground() ? createDrawable(context,
				ThemeRegistry.themes.get(styleIndex).getSecondLastColor()) : null;
	}

	public Drawable getAccentBackground(final Context context) {
		return hasAccentBackground() ? createDrawable(context,
				ThemeRegistry.themes.get(styleIndex).getThirdLastColor()) : null;
	}

	public Drawable getActiveBackground(final Context context) {
		return hasActiveBackground() ? createDrawable(context,
				ThemeRegistry.themes.get(styleIndex).getFourthLastColor()) : null;
	}

	public Drawable getSelectedBackground(final Context context) {
		return hasSelectedBackground() ? createDrawable(context,
				ThemeRegistry.themes.get(styleIndex).getFifthLastColor()) : null;
	}

	public String getLabel(final Context context) {
		return context.getString(ThemeRegistry.themes.get(styleIndex)
				.getLabelResId());
	}

	public boolean hasAltBackground() {
		return ThemeRegistry.themes.get(styleIndex).hasAtLeastTwoColors();
	}

	public boolean hasAccentBackground() {
		return ThemeRegistry.themes.get(styleIndex).hasAtLeastThreeColors();
	}

	public boolean hasActiveBackground() {
		return ThemeRegistry.themes.get(styleIndex).hasAtLeastFourColors();
	}

	public boolean hasSelectedBackground() {
		return ThemeRegistry.themes.get(styleIndex).hasAtLeastFiveColors();
	}
}
