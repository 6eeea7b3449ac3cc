/*
 * Declares the three buttons and the included toolbar binding of fragment_player_settings, with
 * static inflate and bind helpers that build the concrete binding through ViewDataBinding. Each
 * overload that takes no component uses DataBindingUtil's default component.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_player_settings.
 */
public abstract class FragmentPlayerSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRange10;

  @NonNull
  public final Button btnRange25;

  @NonNull
  public final Button btnRange50;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The parameter order is btnRange10, btnRange25, btnRange50, toolbar, and the implementation
   * passes slots 2, 3, 4 and 1 to match it.
   */
  protected FragmentPlayerSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnRange10, Button btnRange25, Button btnRange50, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRange10 = btnRange10;
    this.btnRange25 = btnRange25;
    this.btnRange50 = btnRange50;
    this.toolbar = toolbar;
    // Links the toolbar binding to this one so its rebind requests run through this binding. The
    // field must be assigned first, because this call reads it.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_player_settings under root and attaches only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentPlayerSettingsBinding>inflateInternal(inflater, R.layout.fragment_player_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the root's layout params from XML are not applied.
    return ViewDataBinding.<FragmentPlayerSettingsBinding>inflateInternal(inflater, R.layout.fragment_player_settings, null, false, component);
  }

  public static FragmentPlayerSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of fragment_player_settings.
    return (FragmentPlayerSettingsBinding)bind(component, view, R.layout.fragment_player_settings);
  }
}
