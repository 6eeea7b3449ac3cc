/*
 * Exposes the three views of item_bundle as public final fields and offers static factories that
 * either inflate the layout or bind an already inflated view. Each non-deprecated overload
 * supplies DataBindingUtil's default component and forwards to a deprecated overload. That
 * overload calls into ViewDataBinding with the item_bundle layout id, and the concrete subclass
 * built there sets the fields through the protected constructor.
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
 * Holds the views of item_bundle.
 */
public abstract class ItemBundleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBundle;

  @NonNull
  public final TextView ivNew;

  @NonNull
  public final TextView tvBundleName;

  protected ItemBundleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBundle, TextView ivNew, TextView tvBundleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBundle = ivBundle;
    this.ivNew = ivNew;
    this.tvBundleName = tvBundleName;
  }

  @NonNull
  public static ItemBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; in either case root, if
    // given, supplies the layout parameters.
    return ViewDataBinding.<ItemBundleBinding>inflateInternal(inflater, R.layout.item_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemBundleBinding>inflateInternal(inflater, R.layout.item_bundle, null, false, component);
  }

  public static ItemBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_bundle, the layout id passed
    // alongside it.
    return (ItemBundleBinding)bind(component, view, R.layout.item_bundle);
  }
}
