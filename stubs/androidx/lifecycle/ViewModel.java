/* Stand-in for AndroidX ViewModel: an object kept in a ViewModelStore, told when the store clears. */
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
