package ads

import adsbanner.AdProvider
import adsrewarded.RewardedAdDecorator
import adsshow.AdDisplayer
import android.content.Context
import consent.ConsentState

abstract class AdsContainer {
    var consent: ConsentState? = null
        set(value) {
            // The field is set before notifying, so notifyConsentChanged reads the new consent;
            // this runs on every assignment, including null or an unchanged value.
            field = value
            notifyConsentChanged()
        }

    abstract fun init(context: Context)
    abstract val banner: AdProvider
    abstract val interstitial: AdDisplayer
    abstract val fullScreen: RewardedAdDecorator

    abstract fun notifyConsentChanged()
}
