/*
 * Immutable pair of a font's display name and the font file name it is loaded from.
 */
package app.theme;

public class FontInfo {
    private final String name;
    private final String fileName;

    public FontInfo(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }
}
