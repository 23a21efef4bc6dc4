/*
 * Immutable pair of a text scale factor and the string resource id that labels that size.
 */
package app.theme;

public class FontSize {
    private final float scale;
    private final int labelRes;

    public FontSize(float scale, int labelRes) {
        this.scale = scale;
        this.labelRes = labelRes;
    }

    public float getScale() {
        return scale;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
