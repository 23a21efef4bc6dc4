/*
 * Shows a settings row with a fixed title and summary; tapping it offers a chooser of apps that
 * can send an e-mail to the support address. Each constructor runs setupPreference, which
 * registers the preference as its own click listener.
 */
package ru.almeto.common.preferences

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import common.PreferenceStrings

internal class ContactPreference : Preference, Preference.OnPreferenceClickListener {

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
        setTitle(PreferenceStrings.CONTACT_TITLE)
        setSummary(PreferenceStrings.CONTACT_SUMMARY)
        onPreferenceClickListener = this
    }

    /**
     * The intent declares an e-mail message type, and EXTRA_EMAIL takes an array of recipients.
     * The click is always reported as handled, even when no app accepts the intent and the
     * ActivityNotFoundException is swallowed.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        try {
            ContextCompat.startActivity(context, Intent.createChooser(emailIntent, "Send email..."), null)
        } catch (e: ActivityNotFoundException) {
            // No app is able to send the e-mail
        }
        return true
    }
}
