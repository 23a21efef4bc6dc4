package app.backpress;

public abstract class TypedPreferenceFragment<T extends androidx.fragment.app.FragmentActivity> extends androidx.preference.PreferenceFragmentCompat {

	/**
	 * Returns null when getActivity() is null; an unchecked cast means a wrong T fails at the caller.
	 */
	@SuppressWarnings("unchecked")
	protected T getHostActivity() {
		return (getActivity() == null) ? null : (T) getActivity();
	}
}
