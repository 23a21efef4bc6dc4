package consent

/**
 * What the consent covers: personalised ads, analytics, or both.
 */
enum class ConsentType {
    Ads,
    Analytics,
    Both
}
