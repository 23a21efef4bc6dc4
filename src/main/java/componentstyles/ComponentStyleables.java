/*
 * Re-exports the components library's LinkPreferenceX styleable array and the indexes of its url
 * and fallbackUrl attributes, for reading obtainStyledAttributes results.
 */
package componentstyles;

import ru.almeto.components.lib.R;

/**
 * The components library's styleable attributes.
 */
public final class ComponentStyleables {
    public static final int[] LinkPreferenceX = R.styleable.LinkPreferenceX;
    public static final int LinkPreferenceX_url = R.styleable.LinkPreferenceX_url;
    public static final int LinkPreferenceX_fallbackUrl = R.styleable.LinkPreferenceX_fallbackUrl;

    private ComponentStyleables() {
    }
}
