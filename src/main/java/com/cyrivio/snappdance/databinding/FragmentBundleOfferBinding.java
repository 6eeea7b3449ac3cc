/*
 * Gives typed, non-null handles to the ten views of fragment_bundle_offer, with inflate and bind
 * entry points that all resolve to R.layout.fragment_bundle_offer. Here toolbar is a plain
 * appcompat Toolbar view, not a nested binding, so nothing is registered as contained. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The subclass chooses which
 * inflated view reaches each field through the protected constructor.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of fragment_bundle_offer.
 */
public abstract class FragmentBundleOfferBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnPurchaseBundle;

  @NonNull
  public final ImageView ivBundleThumbnail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBundleAuthor;

  @NonNull
  public final TextView tvBundleDescription;

  @NonNull
  public final TextView tvBundleName;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Stores each view in its field after ViewDataBinding's setup. Four parameters are TextViews, so
   * the subclass must pass them in exactly this order: author, description, name, toolbar title. A
   * swap would compile but show text in the wrong place.
   */
  protected FragmentBundleOfferBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, AppCompatButton btnPurchaseBundle, ImageView ivBundleThumbnail, ProgressBar progressBar, RecyclerView recycler, Toolbar toolbar, TextView tvBundleAuthor, TextView tvBundleDescription, TextView tvBundleName, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnPurchaseBundle = btnPurchaseBundle;
    this.ivBundleThumbnail = ivBundleThumbnail;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvBundleAuthor = tvBundleAuthor;
    this.tvBundleDescription = tvBundleDescription;
    this.tvBundleName = tvBundleName;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static FragmentBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the four-argument overload; attachToRoot true adds the view to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBundleOfferBinding>inflateInternal(inflater, R.layout.fragment_bundle_offer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBundleOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and false: the view is created detached, for the caller to attach.
    return ViewDataBinding.<FragmentBundleOfferBinding>inflateInternal(inflater, R.layout.fragment_bundle_offer, null, false, component);
  }

  public static FragmentBundleOfferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBundleOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_bundle_offer.
    return (FragmentBundleOfferBinding)bind(component, view, R.layout.fragment_bundle_offer);
  }
}
