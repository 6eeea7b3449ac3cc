/*
 * Abstract holder for the settings layout that keeps the two labels, the two icons and the
 * included toolbar binding. Its static methods inflate or bind fragment_settings and return the
 * concrete binding the data binding library picks for that layout. The shorter forms pass
 * DataBindingUtil's default component on to the deprecated forms, which do the work.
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
 * Holds the views of fragment_settings.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNotifications;

  @NonNull
  public final ImageView ivWifiOnly;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final TextView tvWifiOnly;

  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivNotifications, ImageView ivWifiOnly, ToolbarBinding toolbar, TextView tvNotifications, TextView tvWifiOnly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNotifications = ivNotifications;
    this.ivWifiOnly = ivWifiOnly;
    this.toolbar = toolbar;
    // Registers the toolbar as a child binding, so this binding's rebinds and lifecycle changes
    // can reach it.
    setContainedBinding(this.toolbar);
    this.tvNotifications = tvNotifications;
    this.tvWifiOnly = tvWifiOnly;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on; the four-argument form does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root view
    // itself.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from fragment_settings and casts it
    // to this type.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
