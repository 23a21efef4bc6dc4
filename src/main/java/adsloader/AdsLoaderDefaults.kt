package adsloader

/**
 * The loading defaults a container is built with; the built-in ones need no settings.
 */
class AdsLoaderDefaults
