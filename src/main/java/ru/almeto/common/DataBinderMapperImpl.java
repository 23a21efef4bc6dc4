/*
 * Maps the consent-dialog layout id to its view binding class, so data binding can turn an
 * inflated view into a ConsentDialogBinding. The layout id is first translated to a small local
 * case number. The view's tag then picks the binding class, and a wrong or missing tag fails
 * loudly. Layout ids that are not listed give null, so another mapper can handle them.
 */
package ru.almeto.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import consentlayout.DataBindingIds;

import consentbinding.ConsentDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Holds one entry: layout resource id to local case number. SparseIntArray.get returns 0 for an
   * absent key, which is why case numbers start at 1.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(DataBindingIds.CONSENT_DIALOG, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters mapper, so layouts and bindings registered there are resolved by
    // that mapper and not this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // 0 means the layout is not registered here, so control falls through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the tag "layout/fragment_consent_dialog_0" is accepted. Any other non-null tag
          // for this layout throws, and does not return null.
          if ("layout/fragment_consent_dialog_0".equals(tag)) {
            return new ConsentDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consent_dialog is invalid. Received: " + tag);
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
      // No case is listed here, so once a tag is found this overload returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
