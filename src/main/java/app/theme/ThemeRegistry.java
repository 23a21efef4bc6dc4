/*
 * Static catalog of the color themes, keyed by integer id, with a separate array giving the order
 * in which ids are presented. Both tables are filled once at class load, and getTheme is the
 * lookup path, mapping any id without an entry to id 0. Each entry pairs style, label and color
 * resource ids from R with a border color and a level from 1 to 4.
 */
package app.theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import ru.almeto.modern.calculator.R;

public final class ThemeRegistry {
    /**
     * Display order of theme ids, not sorted by id; it names each of the 28 ids 0 to 27 exactly
     * once, matching the keys put into themes, so a new theme needs its id added here as well as
     * an entry below.
     */
    public static final Integer[] themeOrder = new Integer[]{
            0, 1, 2,
            3, 4, 5, 10, 13,
            11, 14, 12, 15,
            16, 17, 18, 9, 19, 20, 6, 7, 8, 21, 22,
            23, 24, 25, 26, 27
    };

    /**
     * Filled by an instance initializer of an anonymous Hashtable subclass, so entries exist as
     * soon as the class loads; Hashtable rejects null keys and values, and a second put with the
     * same id overwrites the first theme.
     */
    public static final Hashtable<Integer, ThemeInfo> themes = new Hashtable<Integer, ThemeInfo>() {{
        // The base palettes carry three colors, so the from-the-end getters reach up to
        // getThirdLastColor for them.
        put(0, new ThemeInfo(R.style.Gray, R.string.col_gray,
                Arrays.asList(R.color.gray_primary_normal, R.color.gray_second_normal, R.color.gray_third_normal),
                R.color.gray_border_color, 1));

        put(1, new ThemeInfo(R.style.Blue, R.string.col_blue,
                Arrays.asList(R.color.blue_primary_normal, R.color.blue_second_normal, R.color.blue_third_normal),
                R.color.blue_border, 1));
        put(2, new ThemeInfo(R.style.Green, R.string.col_green,
                Arrays.asList(R.color.green_primary_normal, R.color.green_second_normal, R.color.green_third_normal),
                R.color.green_border, 1));

        // Single-color themes: only getLastColor is in range and hasAtLeastTwoColors is false, so
        // getSecondLastColor would throw; the border contrasts with the one color, black on White
        // and white on Black.
        put(3, new ThemeInfo(R.style.White, R.string.col_white,
                Collections.singletonList(R.color.white_primary_normal),
                R.color.black, 2));
        put(4, new ThemeInfo(R.style.Black, R.string.col_black,
                Collections.singletonList(R.color.black_primary_normal),
                R.color.white, 2));
        // Most level-2 themes list a primary and a second color, so getLastColor returns the
        // second one and getSecondLastColor the primary.
        put(5, new ThemeInfo(R.style.Pink, R.string.col_pink,
                Arrays.asList(R.color.pink_primary_normal, R.color.pink_second_normal),
                R.color.white, 2));
        put(6, new ThemeInfo(R.style.Red, R.string.col_red,
                Arrays.asList(R.color.red_primary_normal, R.color.red_second_normal),
                R.color.red_border, 2));
        put(7, new ThemeInfo(R.style.Yellow, R.string.col_yellow,
                Arrays.asList(R.color.yellow_primary_normal, R.color.yellow_second_normal),
                R.color.yellow_border, 2));
        put(8, new ThemeInfo(R.style.Violet, R.string.col_violet,
                Arrays.asList(R.color.violet_primary_normal, R.color.violet_second_normal),
                R.color.violet_border, 2));
        put(21, new ThemeInfo(R.style.Azure, R.string.col_azure,
                Arrays.asList(R.color.azure_primary_normal, R.color.azure_second_normal),
                R.color.azure_border, 2));
        put(22, new ThemeInfo(R.style.Aquamarine, R.string.col_aquamarine,
                Arrays.asList(R.color.aquamarine_primary_normal, R.color.aquamarine_second_normal),
                R.color.aquamarine_border, 2));
        put(23, new ThemeInfo(R.style.Indigo, R.string.col_indigo,
                Arrays.asList(R.color.indigo_primary_normal, R.color.indigo_second_normal),
                R.color.indigo_border, 2));
        put(24, new ThemeInfo(R.style.Mojito, R.string.col_mojito,
                Arrays.asList(R.color.mojito_primary_normal, R.color.mojito_second_normal),
                R.color.mojito_border, 2));
        put(25, new ThemeInfo(R.style.Olive, R.string.col_olive,
                Arrays.asList(R.color.olive_primary_normal, R.color.olive_second_normal),
                R.color.olive_border, 2));

        // Rainbow is the only five-color theme, the one case where hasAtLeastFiveColors is true;
        // getLastColor returns the violet entry and getFifthLastColor the red one.
        put(9, new ThemeInfo(R.style.Rainbow, R.string.col_rainbow,
                Arrays.asList(R.color.rainbow_red_normal, R.color.rainbow_yellow_normal, R.color.rainbow_green2_normal, R.color.rainbow_blue2_normal, R.color.rainbow_violet_normal),
                R.color.rainbow_border, 4));
        // Checkers reuses its second color as the border instead of a separate border resource.
        put(10, new ThemeInfo(R.style.Checkers, R.string.col_checkers,
                Arrays.asList(R.color.checkers_primary_normal, R.color.checkers_second_normal),
                R.color.checkers_second_normal, 3));
        put(26, new ThemeInfo(R.style.Orange, R.string.col_orange,
                Arrays.asList(R.color.orange_primary_normal, R.color.orange_second_normal),
                R.color.orange_border, 2));
        put(27, new ThemeInfo(R.style.Brown, R.string.col_brown,
                Arrays.asList(R.color.brown_primary_normal, R.color.brown_second_normal),
                R.color.brown_border, 2));

        put(11, new ThemeInfo(R.style.Magnolia, R.string.col_magnolia,
                Arrays.asList(R.color.magnolia_primary_normal, R.color.magnolia_second_normal),
                R.color.magnolia_border, 3));
        put(12, new ThemeInfo(R.style.FleurDeLis, R.string.col_fleur_de_lis,
                Arrays.asList(R.color.fleurdelis_primary_normal, R.color.fleurdelis_second_normal),
                R.color.black, 3));
        put(13, new ThemeInfo(R.style.Vintage, R.string.col_vintage,
                Arrays.asList(R.color.vintage_primary_normal, R.color.vintage_second_normal),
                R.color.vintage_text_primary, 3));
        put(14, new ThemeInfo(R.style.RespCalm, R.string.col_resp_calm,
                Arrays.asList(R.color.resp_calm_primary_normal, R.color.resp_calm_second_normal),
                R.color.resp_calm_border, 3));
        put(15, new ThemeInfo(R.style.Forest, R.string.col_forest,
                Arrays.asList(R.color.forest_primary_normal, R.color.forest_second_normal),
                R.color.forest_border, 3));
        put(16, new ThemeInfo(R.style.Ice, R.string.col_ice,
                Arrays.asList(R.color.ice_primary_normal, R.color.ice_second_normal),
                R.color.ice_border, 3));
        put(17, new ThemeInfo(R.style.Cappuccino, R.string.col_cappuccino,
                Arrays.asList(R.color.cappuccino_primary_normal, R.color.cappuccino_second_normal),
                R.color.cappuccino_border, 3));
        put(18, new ThemeInfo(R.style.Strawberry, R.string.col_strawberry,
                Arrays.asList(R.color.strawberry_primary_normal, R.color.strawberry_second_normal),
                R.color.strawberry_border, 3));
        // The neon themes put black first and the neon text color second, and use that text color
        // as the border too, so getLastColor and getBorderColor return the same id.
        put(19, new ThemeInfo(R.style.NeonGreen, R.string.col_neon_green,
                Arrays.asList(R.color.black, R.color.neon_green_text),
                R.color.neon_green_text, 4));
        put(20, new ThemeInfo(R.style.NeonBlue, R.string.col_neon_blue,
                Arrays.asList(R.color.black, R.color.neon_blue_text),
                R.color.neon_blue_text, 4));
    }};

    /**
     * An id with no entry, such as 99 or -1, is replaced by 0 before the lookup, so the Gray entry
     * comes back instead of null.
     */
    public static ThemeInfo getTheme(int themeId) {
        if (!themes.containsKey(themeId)) {
            themeId = 0;
        }
        return themes.get(themeId);
    }
}
