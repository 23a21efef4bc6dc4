/*
 * Names one entry of Typography.fonts, chosen by the constructor's index, and loads its Typeface
 * from the app assets on the first loadTypeface call, returning the cached object on later calls.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.content.Context;
import android.graphics.Typeface;

import ru.almeto.components.lib.binding.ObservableViewModel;
import app.theme.Typography;

public class TypefaceViewModel extends ObservableViewModel {
	private final int fontIndex;
	private Typeface typeface;
	public TypefaceViewModel(final int styleIndex) {
		this.fontIndex = styleIndex;
	}
	public String getFontName() {
		return Typography.fonts.get(fontIndex).getName();
	}
	public Typeface loadTypeface(final Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(),
					Typography.fonts.get(fontIndex).getFileName());
		}
		return typeface;
	}
}
