/*
 * Resource ids, not the texts themselves: each is an R.string id that must be resolved through a
 * Context to get the title, summary or address.
 */
package common

import ru.almeto.modern.calculator.R

/**
 * The string resources of the shared preference entries.
 */
object PreferenceStrings {
    val CONSENT_TITLE = R.string.p_consent_title
    val CONTACT_TITLE = R.string.p_contact_title
    val CONTACT_SUMMARY = R.string.p_contact_summary
    val PRIVACY_POLICY_TITLE = R.string.p_privacy_policy_title
    val PRIVACY_POLICY_URL = R.string.p_privacy_policy_url
    val TERMS_TITLE = R.string.p_terms_title
    val TERMS_URL = R.string.p_terms_url
}
