/*
 * Shows a privacy policy row that opens the policy web page when tapped. Every constructor runs
 * setupPreference, which sets the title and registers the preference as its own click listener.
 */
package ru.almeto.common.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import common.PreferenceStrings
import common.WebLinks

internal class PrivacyPolicyPreference : Preference, Preference.OnPreferenceClickListener {

    constructor(context: Context) : super(context) {
        setupPreference()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupPreference()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupPreference()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        setupPreference()
    }

    private fun setupPreference() {
        setTitle(PreferenceStrings.PRIVACY_POLICY_TITLE)
        onPreferenceClickListener = this
    }

    /**
     * Reads the URL from a string resource and gives it, with this preference's context, to
     * WebLinks.openUrl. The click always counts as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        WebLinks.openUrl(context, context.getString(PreferenceStrings.PRIVACY_POLICY_URL))
        return true
    }
}
