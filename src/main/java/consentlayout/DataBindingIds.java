package consentlayout;

import ru.almeto.modern.calculator.R;

/**
 * The consent module's data-binding layouts.
 */
public final class DataBindingIds {
    public static final int CONSENT_DIALOG = R.layout.fragment_consent_dialog;

    private DataBindingIds() {
    }
}
