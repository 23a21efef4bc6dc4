/* Stand-in for the data-binding runtime's ViewDataBinding: holds the root view, and runs the binding's
 * executeBindings on the main thread whenever an observed model notifies. */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class ViewDataBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private boolean rebindPending;
    private Observable observed;
    private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.mBindingComponent = bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Follows this model from now on, in place of the one followed before. */
    protected void observe(Observable model) {
        if (observed != null) {
            observed.removeOnPropertyChangedCallback(callback);
        }
        observed = model;
        if (model != null) {
            model.addOnPropertyChangedCallback(callback);
        }
        executePendingBindings();
    }

    private void requestRebind() {
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        MAIN.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        synchronized (this) {
            rebindPending = false;
        }
        executeBindings();
    }

    protected abstract void executeBindings();
}
