/*
 * Builds the ads container and hands out the decorators taken from it. createAdsContainer stores
 * the container in a static field. The banner and rewarded getters read that field, so they need
 * createAdsContainer to have run first. The consent decorator is built on its own, with no
 * container.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;

import consent.ConsentType;

import consentfactory.ConsentFactory;

import adsloader.AdsLoaderDefaults;

import adsbuilder.AdsContainerBuilder;

import yandex.YandexAdsInitializer;

import ads.AdsContainer;

import adsbanner.AdProvider;

import adsrewarded.RewardedAdDecorator;

import consent.ConsentDecorator;

public class AdsModule {
    private static AdsContainer adsContainer;

    public static AdsContainer createAdsContainer(Context context) {
        // Each call replaces the stored container, so later getter calls return parts of the
        // newest one.
        adsContainer = new AdsContainerBuilder()
                .build(context,
                        new AdsLoaderDefaults(),
                        new YandexAdsInitializer());

        return adsContainer;
    }

    public static AdProvider createBannerDecorator() {
        return adsContainer.getBanner();
    }

    public static ConsentDecorator createConsentDecorator() {
        // Built from the factory on every call, not taken from adsContainer.
        return ConsentFactory.builder.build(1, ConsentType.Both);
    }

    public static RewardedAdDecorator createRewardedAdDecorator() {
        return adsContainer.getFullScreen();
    }
}
