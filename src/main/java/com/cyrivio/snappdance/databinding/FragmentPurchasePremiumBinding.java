/*
 * Declares the views of the premium purchase screen, including the custom ColoredSeekBar and the
 * included toolbar binding. It also provides static factories that either inflate
 * R.layout.fragment_purchase_premium or bind an existing view. The overloads without a component
 * fetch DataBindingUtil's default component and forward to the deprecated overloads that take one.
 * Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.ColoredSeekBar;

/**
 * Holds the views of fragment_purchase_premium.
 */
public abstract class FragmentPurchasePremiumBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnPurchaseMonth;

  @NonNull
  public final AppCompatButton btnPurchaseYear;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final ImageView ivYearDiscount;

  @NonNull
  public final ColoredSeekBar speedSeekBar;

  /**
   * A nested binding for an included layout rather than a plain view; the toolbar's own views are
   * reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvFeature1;

  @NonNull
  public final TextView tvFeature2;

  @NonNull
  public final TextView tvFeature3;

  @NonNull
  public final TextView tvFeature4;

  /**
   * Parameters are ordered by name, not by position in the layout, so a subclass must pass views
   * of matching types in exactly this order.
   */
  protected FragmentPurchasePremiumBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnPurchaseMonth, AppCompatButton btnPurchaseYear, TextView btnRestore, ImageView ivYearDiscount, ColoredSeekBar speedSeekBar, ToolbarBinding toolbar, TextView tvFeature1, TextView tvFeature2, TextView tvFeature3, TextView tvFeature4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPurchaseMonth = btnPurchaseMonth;
    this.btnPurchaseYear = btnPurchaseYear;
    this.btnRestore = btnRestore;
    this.ivYearDiscount = ivYearDiscount;
    this.speedSeekBar = speedSeekBar;
    this.toolbar = toolbar;
    // Registers the include as contained in this binding, so a rebind request from the toolbar is
    // routed through this binding.
    setContainedBinding(this.toolbar);
    this.tvFeature1 = tvFeature1;
    this.tvFeature2 = tvFeature2;
    this.tvFeature3 = tvFeature3;
    this.tvFeature4 = tvFeature4;
  }

  @NonNull
  public static FragmentPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPurchasePremiumBinding>inflateInternal(inflater, R.layout.fragment_purchase_premium, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, the inflated root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentPurchasePremiumBinding>inflateInternal(inflater, R.layout.fragment_purchase_premium, null, false, component);
  }

  public static FragmentPurchasePremiumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPurchasePremiumBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class the library builds for the view; the result is cast
    // to this type.
    return (FragmentPurchasePremiumBinding)bind(component, view, R.layout.fragment_purchase_premium);
  }
}
