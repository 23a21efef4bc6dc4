/*
 * Keeps the chosen color, font and size indexes for data binding, loading them lazily from
 * SettingsStore and writing them back only in saveSettings. Setters just update a field and notify
 * its bound properties. The start and end checks compare the current index with the first and last
 * entries of ThemeRegistry.themeOrder and Typography.fontOrder. randomize picks from those arrays,
 * seeded with the current time, and leaves the size alone.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Random;

import ru.almeto.components.lib.binding.ObservableViewModel;
import app.theme.ThemeRegistry;
import app.theme.Typography;
import core.SettingsStore;

public class ThemeViewModel extends ObservableViewModel {
	private int fontIndex;
	private int sizeIndex;
	private int colorIndex;
	private boolean loaded = false;
	public ThemeViewModel() {
		loadSettings();
	}
	private void loadSettings() {
		// Leaves loaded false while the store is missing, so every getter and saveSettings retries
		// the load. A value set through a setter before the first successful load is then replaced
		// by the stored one.
		if (SettingsStore.getInstance() == null) return;
		colorIndex = SettingsStore.getInstance().getColorIndex();
		fontIndex = SettingsStore.getInstance().getFontIndex();
		sizeIndex = SettingsStore.getInstance().getSizeIndex();
		loaded = true;
	}
	public void saveSettings() {
		if (!loaded) loadSettings();
		// The argument order is color, size, font.
		SettingsStore.getInstance().saveTheme(colorIndex, sizeIndex,
				fontIndex);
	}
	public void randomize(final View view) {
		final int colorCount = ThemeRegistry.themeOrder.length;
		final int fontCount = Typography.fontOrder.length;
		final Random random = new Random(Calendar.getInstance().getTimeInMillis());

		// nextDouble is below 1, so each product floors to a position from 0 to count - 1; for
		// example, 0.99 with 8 themes gives 7.92, position 7. The clamps keep a product that
		// rounds up onto the last position. The entries at those positions, not the positions
		// themselves, become the indexes.
		final int colorNumber = (int)Math.floor((random.nextDouble() * colorCount));
		final int fontNumber = (int)Math.floor((random.nextDouble() * fontCount));
		final int colorNum = colorNumber >= colorCount ? colorCount - 1 : colorNumber;
		final int fontNum = fontNumber >= fontCount ? fontCount - 1 : fontNumber;
		setColorIndex(ThemeRegistry.themeOrder[colorNum]);
		setFontIndex(Typography.fontOrder[fontNum]);
	}

	public int getFontIndex() {
		if (!loaded) loadSettings();
		return fontIndex;
	}

	public int getSizeIndex() {
		if (!loaded) loadSettings();
		return sizeIndex;
	}
	public String getLabel(final Context context, final int sizeIndex) {
		// Looks up the passed index in Typography.fontSizes; the sizeIndex field is not read.
		return context.getString(Typography.fontSizes.get(sizeIndex).getLabelRes());
	}
	public int getColorIndex() {
		if (!loaded) loadSettings();
		return colorIndex;
	}
	public boolean isFontAtStart() {
		if (!loaded) loadSettings();
		return fontIndex == Typography.fontOrder[0];
	}
	public boolean isColorAtStart() {
		if (!loaded) loadSettings();
		return colorIndex == ThemeRegistry.themeOrder[0];
	}
	public boolean isFontAtEnd() {
		if (!loaded) loadSettings();
		return fontIndex == Typography.fontOrder[Typography.fontOrder.length-1];
	}
	public boolean isColorAtEnd() {
		if (!loaded) loadSettings();
		return colorIndex == ThemeRegistry.themeOrder[ThemeRegistry.themeOrder.length-1];
	}
	public void setFontIndex(int fontIndex) {
		this.fontIndex = fontIndex;
		notifyPropertyChanged(13);
		notifyPropertyChanged(18);
		notifyPropertyChanged(11);
	}
	public void setSizeIndex(int sizeIndex) {
		this.sizeIndex = sizeIndex;
		notifyPropertyChanged(14);
	}
	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
		notifyPropertyChanged(27);
		notifyPropertyChanged(19);
		notifyPropertyChanged(12);
	}
}
