/*
 * Gives callers typed access to the two views of item_account_option and two ways to obtain them:
 * inflating the layout fresh, or wrapping a view that already holds it. Every inflate overload
 * ends in inflateInternal with the same layout id, and both bind overloads end in
 * ViewDataBinding.bind. Either way, the object returned is the concrete subclass whose constructor
 * fills these fields.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of item_account_option.
 */
public abstract class ItemAccountOptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAccountOption;

  @NonNull
  public final TextView tvAccountOption;

  /**
   * Both view fields are final and set only here, so a subclass must have found the views before
   * it calls this constructor.
   */
  protected ItemAccountOptionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAccountOption, TextView tvAccountOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAccountOption = ivAccountOption;
    this.tvAccountOption = tvAccountOption;
  }

  @NonNull
  public static ItemAccountOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so callers need not pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAccountOptionBinding>inflateInternal(inflater, R.layout.item_account_option, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAccountOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view comes back unattached, and the
    // caller must add it to a container.
    return ViewDataBinding.<ItemAccountOptionBinding>inflateInternal(inflater, R.layout.item_account_option, null, false, component);
  }

  public static ItemAccountOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAccountOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAccountOptionBinding)bind(component, view, R.layout.item_account_option);
  }
}
