/*
 * Declares the two text views of the item_subcategory_header layout, btnLoadAll and
 * tvSubcategoryName, and the static factories that produce the binding. inflate creates the views
 * from R.layout.item_subcategory_header through ViewDataBinding.inflateInternal. bind attaches to
 * views that already exist through ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and a subclass hands over the actual views through the
 * protected constructor.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of item_subcategory_header.
 */
public abstract class ItemSubcategoryHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLoadAll;

  @NonNull
  public final TextView tvSubcategoryName;

  /**
   * Both views are stored once in final fields. The subclass supplies them in parameter order,
   * btnLoadAll first.
   */
  protected ItemSubcategoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnLoadAll, TextView tvSubcategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoadAll = btnLoadAll;
    this.tvSubcategoryName = tvSubcategoryName;
  }

  @NonNull
  public static ItemSubcategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSubcategoryHeaderBinding>inflateInternal(inflater, R.layout.item_subcategory_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubcategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the root's layout_ attributes are not applied until the view is placed
    // into a container.
    return ViewDataBinding.<ItemSubcategoryHeaderBinding>inflateInternal(inflater, R.layout.item_subcategory_header, null, false, component);
  }

  public static ItemSubcategoryHeaderBinding bind(@NonNull View view) {
    // Wraps an existing item_subcategory_header view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubcategoryHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubcategoryHeaderBinding)bind(component, view, R.layout.item_subcategory_header);
  }
}
