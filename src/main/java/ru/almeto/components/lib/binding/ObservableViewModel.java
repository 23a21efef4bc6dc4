package ru.almeto.components.lib.binding;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

/**
 * Implementation of the {@link Observable} interface in a way that can
 * be used on Android.
 */

public abstract class ObservableViewModel extends ViewModel implements Observable {

    /**
     * One registry per view model. Observers are notified through it with this instance as the
     * sender and a null argument.
     */
    private PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Notifies observers that all properties of this instance have changed.
     */
    protected void notifyChange() {
        // field id 0 means that all properties have changed
        callbacks.notifyCallbacks(this, 0, null);
    }

    /**
     * Notifies observers that a specific property has changed. The getter for the
     * property that changes should be marked with {@code @Bindable} to generate a field in
     * {@code BR} to be used as <code>fieldId</code>.
     *
     * @param fieldId The {@code BR} id of the property.
     */
    protected void notifyPropertyChanged(int fieldId) {
        // A nonzero fieldId notifies a single property. Zero is reserved for "everything changed",
        // as in notifyChange.
        callbacks.notifyCallbacks(this, fieldId, null);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
