/*
 * Typed holder for the views of dialog_bundle_offer: the purchase button, the bundle image and
 * name, the cancel text and the offer container. Each is a public final field set once in the
 * constructor. The static inflate and bind methods build the concrete DialogBundleOfferBindingImpl
 * through the data binding runtime. The shorter overloads add the default component and pass on to
 * the deprecated ones that take a component.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of dialog_bundle_offer.
 */
public abstract class DialogBundleOfferBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnPurchaseBundle;

  @NonNull
  public final ImageView ivBundle;

  @NonNull
  public final LinearLayout layoutBundleOffer;

  @NonNull
  public final TextView tvBundleName;

  @NonNull
  public final TextView tvCancel;

  /**
   * The field values come from the concrete subclass, which casts them out of the slot array that
   * mapBindings fills; nothing else assigns them.
   */
  protected DialogBundleOfferBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnPurchaseBundle, ImageView ivBundle, LinearLayout layoutBundleOffer, TextView tvBundleName, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPurchaseBundle = btnPurchaseBundle;
    this.ivBundle = ivBundle;
    this.layoutBundleOffer = layoutBundleOffer;
    this.tvBundleName = tvBundleName;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the dialog's root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBundleOfferBinding>inflateInternal(inflater, R.layout.dialog_bundle_offer, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBundleOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view tree is built detached. This suits content that a dialog
    // attaches later.
    return ViewDataBinding.<DialogBundleOfferBinding>inflateInternal(inflater, R.layout.dialog_bundle_offer, null, false, component);
  }

  public static DialogBundleOfferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBundleOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view. The runtime picks the concrete binding for
    // R.layout.dialog_bundle_offer through the app mapper, and the result is cast here.
    return (DialogBundleOfferBinding)bind(component, view, R.layout.dialog_bundle_offer);
  }
}
