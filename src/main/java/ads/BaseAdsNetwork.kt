/*
 * Base for one ad network. Subclasses supply its banner, rewarded and native adapters and start
 * its SDK. This class records whether the SDK has reported start-up and keeps the last consent
 * answer handed to it.
 */
package ads

import android.content.Context
import banner.BannerAdapter
import consent.ConsentState
import nativeads.NativeAdsAdapter
import rewarded.RewardedAdapter
import ru.almeto.concurrentadmodule.manager.AdNetwork

/**
 * One ad network: its adapters, its SDK start and the user's consent.
 */
abstract class BaseAdsNetwork internal constructor(internal val network: AdNetwork) {
    /**
     * Set only by onInitialized and never reset back to false.
     */
    var isInitialized: Boolean = false
        private set
    var consent: ConsentState? = null
        private set

    abstract fun getBannerAdapter(): BannerAdapter
    abstract fun getRewardedAdapter(): RewardedAdapter
    abstract fun getNativeAdapter(): NativeAdsAdapter
    abstract fun initSdk(context: Context)

    /**
     * Stores the answer as given, null included; an override that does not call super leaves
     * consent unchanged.
     */
    open fun applyConsent(state: ConsentState?) {
        consent = state
    }

    fun onInitialized() {
        isInitialized = true
    }
}
