package app.backpress;

public abstract class TypedPreferenceFragment<T extends androidx.fragment.app.h_2> extends androidx.preference.g_2 {

	/**
	 * Returns null when y() is null; an unchecked cast means a wrong T fails at the caller.
	 */
	@SuppressWarnings("unchecked")
	protected T getHostActivity() {
		return (y() == null) ? null : (T) y();
	}
}
