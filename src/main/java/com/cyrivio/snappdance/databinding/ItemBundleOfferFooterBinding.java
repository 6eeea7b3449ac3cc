/*
 * Gives callers typed access to the total and saving text views of item_bundle_offer_footer, plus
 * the factories that create or attach its binding. Inflating and binding both go through
 * ViewDataBinding with the item_bundle_offer_footer layout id, which returns the concrete
 * subclass. That subclass finds the two views and hands them to the protected constructor here,
 * after which the fields never change.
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
 * Holds the views of item_bundle_offer_footer.
 */
public abstract class ItemBundleOfferFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final TextView tvYouSaveValue;

  protected ItemBundleOfferFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTotalValue, TextView tvYouSaveValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTotalValue = tvTotalValue;
    this.tvYouSaveValue = tvYouSaveValue;
  }

  @NonNull
  public static ItemBundleOfferFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component so the caller need not supply one; the deprecated
    // four-argument form does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleOfferFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBundleOfferFooterBinding>inflateInternal(inflater, R.layout.item_bundle_offer_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBundleOfferFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBundleOfferFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view comes back detached and the caller decides where to add it.
    return ViewDataBinding.<ItemBundleOfferFooterBinding>inflateInternal(inflater, R.layout.item_bundle_offer_footer, null, false, component);
  }

  public static ItemBundleOfferFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBundleOfferFooterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBundleOfferFooterBinding)bind(component, view, R.layout.item_bundle_offer_footer);
  }
}
