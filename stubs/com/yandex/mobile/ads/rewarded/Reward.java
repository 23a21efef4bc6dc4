/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): the reward of a watched ad. */
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
