package consent

/**
 * The user's answer to the consent question.
 */
class ConsentState(val isGranted: Boolean)
