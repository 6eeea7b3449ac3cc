/*
 * Holds the image, name and price views of item_bundle_offer_bundle, plus the static ways to get
 * them. The three-argument inflate and the one-argument bind add DataBindingUtil's default
 * component and forward to their deprecated overloads. The one-argument inflate goes through the
 * two-argument form with no parent. Every route ends in a ViewDataBinding call keyed by the
 * item_bundle_offer_bundle layout id.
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
 * Holds the views of item_bundle_offer_bundle.
 */
public abstract class ItemBundleOfferBundleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBundle;

  @NonNull
  public final TextView tvBundleName;

  @NonNull
  public final TextView tvBundlePrice;

  /**
   * The local field count passes straight to ViewDataBinding, and the views arrive already cast,
   * so this class does no lookup of its own.
   */
  protected ItemBundleOfferBundleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBundle, TextView tvBundleName, TextView tvBundlePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBundle = ivBundle;
    this.tvBundleName = tvBundleName;
    this.tvBundlePrice = tvBundlePrice;
  }

  @NonNull
  public static ItemBundleOfferBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleOfferBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBundleOfferBundleBinding>inflateInternal(inflater, R.layout.item_bundle_offer_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBundleOfferBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleOfferBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemBundleOfferBundleBinding>inflateInternal(inflater, R.layout.item_bundle_offer_bundle, null, false, component);
  }

  public static ItemBundleOfferBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBundleOfferBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for a view inflated from this layout through ViewDataBinding and casts
    // it to this type.
    return (ItemBundleOfferBundleBinding)bind(component, view, R.layout.item_bundle_offer_bundle);
  }
}
