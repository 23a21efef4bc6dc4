/*
 * Immutable description of one color theme: style and label resource ids, a border color, and an
 * ordered list of color ids that callers read from its end. The hasAtLeast checks tell callers
 * which from-the-end getters are in range for this theme.
 */
package app.theme;

import java.util.List;

public class ThemeInfo {
    private final List<Integer> colors;
    private final int borderColor;
    private final int colorCount;
    private final int labelRes;
    private final int level;
    private final int styleRes;

    public ThemeInfo(int styleRes, int labelRes, List<Integer> colors, int borderColor, int level) {
        this.colors = colors;
        this.borderColor = borderColor;
        // The count is fixed here, so the list passed in must not shrink afterwards or the
        // end-relative getters index past it.
        this.colorCount = colors.size();
        this.labelRes = labelRes;
        this.level = level;
        this.styleRes = styleRes;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public Integer getLastColor() {
        // Indexes from the end: with three colors this reads index 2, getThirdLastColor reads
        // index 0, and getFourthLastColor would throw IndexOutOfBoundsException.
        return colors.get(colorCount - 1);
    }

    public Integer getSecondLastColor() {
        return colors.get(colorCount - 2);
    }

    public Integer getThirdLastColor() {
        return colors.get(colorCount - 3);
    }

    public Integer getFourthLastColor() {
        return colors.get(colorCount - 4);
    }

    public Integer getFifthLastColor() {
        return colors.get(colorCount - 5);
    }

    public int getLabelResId() {
        return labelRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public boolean hasAtLeastTwoColors() {
        return colorCount > 1;
    }

    public boolean hasAtLeastThreeColors() {
        return colorCount > 2;
    }

    public boolean hasAtLeastFourColors() {
        return colorCount > 3;
    }

    public boolean hasAtLeastFiveColors() {
        return colorCount > 4;
    }
}
