/*
 * Holds the image view and the ivNew text view of item_featured_bundle and provides static inflate
 * and bind factories for it. The non-deprecated factories add DataBindingUtil's default component.
 * Each path then reaches ViewDataBinding with the item_featured_bundle layout id, which builds the
 * concrete subclass, and its constructor passes the found views to the protected constructor here.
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
 * Holds the views of item_featured_bundle.
 */
public abstract class ItemFeaturedBundleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBundle;

  @NonNull
  public final TextView ivNew;

  /**
   * Stores the views once. Both fields are final, so a binding always refers to the views of the
   * single layout instance it was created for.
   */
  protected ItemFeaturedBundleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBundle, TextView ivNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBundle = ivBundle;
    this.ivNew = ivNew;
  }

  @NonNull
  public static ItemFeaturedBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeaturedBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeaturedBundleBinding>inflateInternal(inflater, R.layout.item_featured_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeaturedBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeaturedBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFeaturedBundleBinding>inflateInternal(inflater, R.layout.item_featured_bundle, null, false, component);
  }

  public static ItemFeaturedBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from item_featured_bundle, because the layout id sent with it
    // decides which binding class is built before the cast.
    return (ItemFeaturedBundleBinding)bind(component, view, R.layout.item_featured_bundle);
  }
}
