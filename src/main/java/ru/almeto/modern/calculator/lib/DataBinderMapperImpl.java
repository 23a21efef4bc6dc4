/*
 * Resolves the calculator module's layout ids to their view binding classes and names the mappers
 * of the other modules it depends on. A layout id is mapped to a local case number, and the root
 * view's tag then selects the layout variant. For example, a view inflated from the landscape
 * fragment_calculator carries "layout-land/fragment_calculator_0". That resolves to case 2 and
 * then FragmentCalculatorLandBinding. Unlisted ids return null for the dependent mappers to
 * handle, while a listed id with a non-matching tag throws.
 */
package ru.almeto.modern.calculator.lib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ru.almeto.modern.calculator.R;

import calculatorbinding.FontItemBinding;
import calculatorbinding.FragmentCalculatorBinding;
import calculatorbinding.FragmentCalculatorLandBinding;
import calculatorbinding.FragmentRemoveAdsBinding;
import calculatorbinding.FragmentThemeBinding;
import calculatorbinding.FragmentThemeLandBinding;
import calculatorbinding.ThemeItemBinding;
import calculatorbinding.ThemeItemV21Binding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Five layouts, numbered 1 to 5. 0 is left free because SparseIntArray.get returns 0 for a
   * missing key.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(5);

  static {
    LAYOUT_IDS.put(R.layout.font_item, 1);
    LAYOUT_IDS.put(R.layout.fragment_calculator, 2);
    LAYOUT_IDS.put(R.layout.fragment_remove_ads, 3);
    LAYOUT_IDS.put(R.layout.fragment_theme, 4);
    LAYOUT_IDS.put(R.layout.theme_item, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four dependency mappers: base adapters, common, components and concurrent ad module. Their
    // layouts, such as the consent dialog, are resolved by those mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ru.almeto.common.DataBinderMapperImpl());
    result.add(new ru.almeto.components.lib.DataBinderMapperImpl());
    result.add(new ru.almeto.concurrentadmodule.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // A layout id not in LAYOUT_IDS gives 0, skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every listed layout needs a tag. A null tag throws RuntimeException before any variant is
      // checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/font_item_0".equals(tag)) {
            return new FontItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for font_item is invalid. Received: " + tag);
        }
        // The portrait and landscape variants share one layout id and are told apart only by the
        // tag prefix.
        case  2: {
          if ("layout/fragment_calculator_0".equals(tag)) {
            return new FragmentCalculatorBinding(bindingComponent, view);
          }
          if ("layout-land/fragment_calculator_0".equals(tag)) {
            return new FragmentCalculatorLandBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calculator is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_remove_ads_0".equals(tag)) {
            return new FragmentRemoveAdsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remove_ads is invalid. Received: " + tag);
        }
        // Landscape is checked first, but the two tags cannot both match, so the order does not
        // change the result.
        case  4: {
          if ("layout-land/fragment_theme_0".equals(tag)) {
            return new FragmentThemeLandBinding(bindingComponent, view);
          }
          if ("layout/fragment_theme_0".equals(tag)) {
            return new FragmentThemeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
        }
        // The default and v21 variants of theme_item have different binding classes.
        case  5: {
          if ("layout/theme_item_0".equals(tag)) {
            return new ThemeItemBinding(bindingComponent, view);
          }
          if ("layout-v21/theme_item_0".equals(tag)) {
            return new ThemeItemV21Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for theme_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so after the tag check this overload returns null for every layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
