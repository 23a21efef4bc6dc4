/*
 * Shows a settings row that opens a consent dialog when tapped, and passes consent results on to
 * an optional callback. Every constructor runs init, which sets the title and makes the preference
 * its own click listener. A click finds the hosting activity and gives it to the decorator's show,
 * together with this preference as the ConsentReceiver. Consent changes then arrive through
 * onConsentChanged and are forwarded to consentCallback.
 */
package ru.almeto.common.preferences

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import common.PreferenceStrings
import consent.ConsentDecorator
import consent.ConsentReceiver
import consent.ConsentState

internal class ConsentPreference : Preference, Preference.OnPreferenceClickListener, ConsentReceiver {

    /**
     * Optional. When it is null, onConsentChanged reaches nobody.
     */
    private var consentCallback: ConsentCallback? = null
    /**
     * setConsentDecorator must be called before the first click, because reading this lateinit
     * field while unset throws UninitializedPropertyAccessException.
     */
    private lateinit var consentDecorator: ConsentDecorator

    interface ConsentCallback {
        fun onConsentChanged(state: ConsentState?)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        setTitle(PreferenceStrings.CONSENT_TITLE)
        onPreferenceClickListener = this
    }

    fun setConsentDecorator(consentDecorator: ConsentDecorator) {
        this.consentDecorator = consentDecorator
    }

    fun setConsentCallback(consentCallback: ConsentCallback?) {
        this.consentCallback = consentCallback
    }

    override fun onConsentChanged(state: ConsentState?) {
        consentCallback?.onConsentChanged(state)
    }

    /**
     * Returns true only when the dialog was handed to the decorator. It returns false, so the
     * click counts as unhandled, when no activity is found, when the activity is finishing, or
     * when it is not a FragmentActivity.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        findActivity()?.let {
            if (!it.isFinishing) {
                if (it is FragmentActivity) {
                    consentDecorator.show(it, this)
                    return true
                }
            }
        }
        return false
    }

    private fun findActivity(): Activity? {
        val context = context
        // Unwraps only one wrapper layer, such as a theme wrapper; deeper wrappers give null. An
        // activity is a wrapper too, so it is taken as it is.
        if (context is ContextWrapper && context !is Activity) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        } else if (context is Activity) {
            return context
        }
        return null
    }
}
