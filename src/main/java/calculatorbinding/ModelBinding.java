package calculatorbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

/**
 * A binding of one view model: set it, and the views follow it whenever it notifies.
 */
public abstract class ModelBinding<M extends Observable> extends ViewDataBinding {
    protected M viewModel;

    protected ModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(M viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
    }

    @Override
    protected void executeBindings() {
        if (viewModel != null) {
            bind(viewModel);
        }
    }

    /** Sets the views from the model. */
    protected abstract void bind(M viewModel);
}
