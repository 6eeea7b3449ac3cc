/*
 * Gives typed, non-null handles to the fourteen views of the fragment_bundle layout, plus static
 * ways to create or attach the binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_bundle, and both bind overloads end in
 * ViewDataBinding.bind with the same id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The class holds no variables, and a subclass such as
 * FragmentBundleBindingImpl decides which inflated view reaches which field through the protected
 * constructor.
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
import androidx.viewpager2.widget.ViewPager2;
import com.cyrivio.snappdance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_bundle.
 */
public abstract class FragmentBundleBinding extends ViewDataBinding {
  /**
   * All fourteen view fields are final and set once in the constructor, so they refer to the same
   * views for the life of the binding.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnPdf;

  @NonNull
  public final AppCompatButton btnPurchaseBundle;

  @NonNull
  public final ImageView ivBundleCover;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBundleDescription;

  @NonNull
  public final TextView tvBundleLanguages;

  @NonNull
  public final TextView tvBundleLevel;

  @NonNull
  public final TextView tvBundleName;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Hands the component, root and local field count to ViewDataBinding and stores each view in its
   * field. Six parameters are TextViews, so a swapped argument in a subclass still compiles but
   * puts text in the wrong view; the subclass call must follow this order exactly.
   */
  protected FragmentBundleBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, MaterialButton btnPdf, AppCompatButton btnPurchaseBundle, ImageView ivBundleCover, ProgressBar progressBar, TabLayout tabLayout, Toolbar toolbar, TextView tvBundleDescription, TextView tvBundleLanguages, TextView tvBundleLevel, TextView tvBundleName, TextView tvPackageName, TextView tvToolbarTitle, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnPdf = btnPdf;
    this.btnPurchaseBundle = btnPurchaseBundle;
    this.ivBundleCover = ivBundleCover;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvBundleDescription = tvBundleDescription;
    this.tvBundleLanguages = tvBundleLanguages;
    this.tvBundleLevel = tvBundleLevel;
    this.tvBundleName = tvBundleName;
    this.tvPackageName = tvPackageName;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload using the default component; attachToRoot true adds the
    // new view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is passed through as the DataBindingComponent for this binding.
    return ViewDataBinding.<FragmentBundleBinding>inflateInternal(inflater, R.layout.fragment_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and false: the view is created without a parent, and the caller must attach it.
    return ViewDataBinding.<FragmentBundleBinding>inflateInternal(inflater, R.layout.fragment_bundle, null, false, component);
  }

  public static FragmentBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_bundle; bind looks the binding up by
    // that layout id.
    return (FragmentBundleBinding)bind(component, view, R.layout.fragment_bundle);
  }
}
