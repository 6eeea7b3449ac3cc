/*
 * Holds the RecyclerView and the name text view of item_package, plus static factories to inflate
 * that layout or bind an existing view of it. The deprecated overloads take an explicit component,
 * and the others fill in DataBindingUtil's default. All of them reach ViewDataBinding with the
 * item_package layout id, which creates the concrete subclass that supplies both views to the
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
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of item_package.
 */
public abstract class ItemPackageBinding extends ViewDataBinding {
  /**
   * The list view inside the item. This class sets no adapter or layout manager on it, so whoever
   * holds the binding must set them up.
   */
  @NonNull
  public final RecyclerView innerRecycler;

  @NonNull
  public final TextView tvPackageName;

  protected ItemPackageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView innerRecycler, TextView tvPackageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.innerRecycler = innerRecycler;
    this.tvPackageName = tvPackageName;
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPackageBinding>inflateInternal(inflater, R.layout.item_package, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPackageBinding>inflateInternal(inflater, R.layout.item_package, null, false, component);
  }

  public static ItemPackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPackageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding builds for the item_package layout id to this type.
    return (ItemPackageBinding)bind(component, view, R.layout.item_package);
  }
}
