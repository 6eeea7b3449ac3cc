/*
 * Declares the binding type for the fragment_my_bundles layout: a progress bar, a recycler view
 * and a placeholder text view as public final fields, plus static inflate and bind factories for
 * that layout. Overloads without a component argument use DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated overloads, which call ViewDataBinding.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.snappdance.R;

public abstract class FragmentMyBundlesBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerPackages;

  @NonNull
  public final TextView tvPlaceholder;

  /**
   * The views arrive already resolved from the subclass; _localFieldCount sizes the observed field
   * tracking in ViewDataBinding.
   */
  protected FragmentMyBundlesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerPackages, TextView tvPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerPackages = recyclerPackages;
    this.tvPlaceholder = tvPlaceholder;
  }

  @NonNull
  public static FragmentMyBundlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyBundlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to fragment_my_bundles.
    return ViewDataBinding.<FragmentMyBundlesBinding>inflateInternal(inflater, R.layout.fragment_my_bundles, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyBundlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyBundlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so the root element's layout parameters are not
    // resolved against a parent.
    return ViewDataBinding.<FragmentMyBundlesBinding>inflateInternal(inflater, R.layout.fragment_my_bundles, null, false, component);
  }

  public static FragmentMyBundlesBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyBundlesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_my_bundles for the cast to hold.
    return (FragmentMyBundlesBinding)bind(component, view, R.layout.fragment_my_bundles);
  }
}
