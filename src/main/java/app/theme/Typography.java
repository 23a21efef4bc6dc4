/*
 * Static font catalog: font entries keyed by id with a presentation order, and five text scales
 * keyed 0 to 4 with their label strings. All tables are built once at class load through anonymous
 * Hashtable initializers.
 */
package app.theme;

import java.util.Hashtable;

import ru.almeto.modern.calculator.R;

public final class Typography {
    /**
     * Presentation order of font ids; each id from 1 to 13 appears exactly once, and id 0 has no
     * font.
     */
    public static final Integer[] fontOrder = new Integer[]{
            3, 1, 8, 2, 9, 10, 11, 4, 5, 12, 6, 13, 7
    };

    /**
     * The keys of fontSizes in ascending order, from the smallest scale to the largest.
     */
    public static final int[] sizeIndices = new int[]{0, 1, 2, 3, 4};

    /**
     * Each entry pairs a display name with its font file name, either .ttf or .otf.
     */
    public static final Hashtable<Integer, FontInfo> fonts = new Hashtable<Integer, FontInfo>() {{
        put(1, new FontInfo("Arbutus", "Arbutus.ttf"));
        put(2, new FontInfo("Ceviche One", "CevicheOne.ttf"));
        put(3, new FontInfo("Headlandone", "Headlandone.ttf"));
        put(4, new FontInfo("Montserrat", "MontserratRegular.ttf"));
        put(5, new FontInfo("Our First Kiss", "OurFirstKiss.otf"));
        put(6, new FontInfo("Quando", "Quando.ttf"));
        put(7, new FontInfo("Snowburst One", "SnowburstOne.ttf"));
        put(8, new FontInfo("Burnstown Dam", "BurnstownDam.ttf"));
        put(9, new FontInfo("Chickweed Titling", "ChickweedTitling.ttf"));
        put(10, new FontInfo("Dentritic Voltage", "DendriticVoltage.ttf"));
        put(11, new FontInfo("Lionel Of Paris", "LionelOfParis.ttf"));
        put(12, new FontInfo("Pilo", "Pilo.otf"));
        put(13, new FontInfo("Sansita Swashed", "SansitaSwashed.ttf"));
    }};

    /**
     * Scales rise by 0.1 per key, from 0.6 at key 0 to 1.0 at key 4, so key 2 gives 0.8.
     */
    public static final Hashtable<Integer, FontSize> fontSizes = new Hashtable<Integer, FontSize>() {{
        put(0, new FontSize(0.6f, R.string.f_ex_small));
        put(1, new FontSize(0.7f, R.string.f_small));
        put(2, new FontSize(0.8f, R.string.f_normal));
        put(3, new FontSize(0.9f, R.string.f_large));
        put(4, new FontSize(1.0f, R.string.f_ex_large));
    }};
}
