package consent

import android.app.AlertDialog
import android.content.Context
import android.preference.PreferenceManager
import androidx.fragment.app.h_2

/**
 * Asks for consent of one type and version, stores the answer and hands it to the receiver.
 */
class ConsentDecorator(private val version: Int, private val type: ConsentType) {
    private val key: String
        get() = "CONSENT_${type.name}_$version"

    /** The stored answer, or null while the user has not answered. */
    fun getState(context: Context): ConsentState? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return if (preferences.contains(key)) ConsentState(preferences.getBoolean(key, false)) else null
    }

    fun show(activity: h_2, receiver: ConsentReceiver) {
        AlertDialog.Builder(activity)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage("Personalised ads and usage statistics help keep this app free. Do you agree?")
            .setPositiveButton(android.R.string.ok) { _, _ -> record(activity, true, receiver) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> record(activity, false, receiver) }
            .show()
    }

    private fun record(context: Context, granted: Boolean, receiver: ConsentReceiver) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, granted).apply()
        receiver.onConsentChanged(ConsentState(granted))
    }
}
