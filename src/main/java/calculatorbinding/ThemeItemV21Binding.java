package calculatorbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The API 21 theme_item, whose sample keys are raised: the same bindings.
 */
public class ThemeItemV21Binding extends ThemeItemBinding {
    public ThemeItemV21Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
