/*
 * The landscape theme screen inherits every view lookup and binding from the portrait one,
 * unchanged.
 */
package calculatorbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The landscape fragment_theme: the same bindings.
 */
public class FragmentThemeLandBinding extends FragmentThemeBinding {
    public FragmentThemeLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
