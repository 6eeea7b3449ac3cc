/*
 * Declares the binding type for fragment_notification_settings: an image, a linear layout, a text
 * view and the included toolbar binding as public final fields, plus static factories that inflate
 * or bind that layout. Overloads without a component use DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones, which call ViewDataBinding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrivio.snappdance.R;

public abstract class FragmentNotificationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNotifications;

  @NonNull
  public final LinearLayout layoutNotifications;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNotifications;

  /**
   * The toolbar argument is a nested binding for the included layout, not a plain view.
   */
  protected FragmentNotificationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivNotifications, LinearLayout layoutNotifications,
      ToolbarBinding toolbar, TextView tvNotifications) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNotifications = ivNotifications;
    this.layoutNotifications = layoutNotifications;
    this.toolbar = toolbar;
    // Registering the toolbar as a contained binding ties it to this binding, so it is handled as
    // part of this one.
    setContainedBinding(this.toolbar);
    this.tvNotifications = tvNotifications;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses between adding the tree to root and only taking layout parameters from
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to fragment_notification_settings.
    return ViewDataBinding.<FragmentNotificationSettingsBinding>inflateInternal(inflater, R.layout.fragment_notification_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached and the root element's layout parameters
    // go unused.
    return ViewDataBinding.<FragmentNotificationSettingsBinding>inflateInternal(inflater, R.layout.fragment_notification_settings, null, false, component);
  }

  public static FragmentNotificationSettingsBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_notification_settings for the cast to hold.
    return (FragmentNotificationSettingsBinding)bind(component, view, R.layout.fragment_notification_settings);
  }
}
