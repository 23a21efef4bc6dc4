package calculatorbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The landscape fragment_calculator: the same bindings over the scientific keys too.
 */
public class FragmentCalculatorLandBinding extends FragmentCalculatorBinding {
    public FragmentCalculatorLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
