/*
 * Keeps one consent answer per type and version in the default shared preferences. getState reads
 * it; show opens a dialog whose two buttons both go through record, which stores the answer,
 * closes the dialog and passes the new state to the receiver.
 */
package consent

import android.app.AlertDialog
import android.content.Context
import android.preference.PreferenceManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import consentbinding.ConsentDialogBinding
import consentlayout.DataBindingIds
import ru.almeto.modern.calculator.R

/**
 * Asks for consent of one type and version in the consent dialog, stores the answer and hands it
 * to the receiver.
 */
class ConsentDecorator(private val version: Int, private val type: ConsentType) {
    /**
     * Version 2 and type Ads give "CONSENT_Ads_2"; a new version uses a new key, so earlier
     * answers read as unanswered.
     */
    private val key: String
        get() = "CONSENT_${type.name}_$version"

    /** The stored answer, or null while the user has not answered. */
    fun getState(context: Context): ConsentState? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The contains check tells "not answered" apart from "declined", which getBoolean alone
        // would both report as false.
        return if (preferences.contains(key)) ConsentState(preferences.getBoolean(key, false)) else null
    }

    fun show(activity: FragmentActivity, receiver: ConsentReceiver) {
        val binding: ConsentDialogBinding =
            DataBindingUtil.inflate(activity.layoutInflater, DataBindingIds.CONSENT_DIALOG, null, false)
        // Not cancelable, so back and outside taps leave it open; only the buttons close it.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.consent_title)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        binding.btAccept.setOnClickListener { record(activity, true, receiver, dialog) }
        binding.btDecline.setOnClickListener { record(activity, false, receiver, dialog) }
        dialog.show()
    }

    private fun record(context: Context, granted: Boolean, receiver: ConsentReceiver, dialog: AlertDialog) {
        // Stored before the receiver is told, so getState inside onConsentChanged already sees the
        // answer.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, granted).apply()
        dialog.dismiss()
        receiver.onConsentChanged(ConsentState(granted))
    }
}
