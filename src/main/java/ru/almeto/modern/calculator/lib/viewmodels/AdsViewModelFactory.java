/*
 * Builds view models that take an AdsManager, passing each one the instance held here. create
 * looks up a public constructor that takes an AdsManager by reflection. Any failure, such as a
 * class without that constructor, is recorded in Crashlytics and rethrown as an unchecked
 * exception that keeps only the message.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.modern.calculator.lib.AdsManager;

public class AdsViewModelFactory implements ViewModelProvider.Factory {
    private final AdsManager adsManager;

    public AdsViewModelFactory(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            return modelClass.getConstructor(AdsManager.class).newInstance(adsManager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RuntimeException(e.getMessage());
        }
    }
}
