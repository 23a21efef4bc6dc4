/*
 * Called by ConsentDecorator with the stored answer right after the user picks one.
 */
package consent

interface ConsentReceiver {
    fun onConsentChanged(state: ConsentState?)
}
