/*
 * Declares the binding type for the fragment_login_home layout: four public final view references
 * and static factories that inflate that layout or attach to an already inflated root. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the matching
 * deprecated overload, which does the work through ViewDataBinding.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyrivio.snappdance.R;

public abstract class FragmentLoginHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextView loginHomeTitle;

  @NonNull
  public final MaterialButton signUpEmailButton;

  @NonNull
  public final MaterialButton signUpFacebook;

  /**
   * Subclasses pass in views they have already located; _localFieldCount tells ViewDataBinding how
   * many observed fields to track.
   */
  protected FragmentLoginHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton loginButton, TextView loginHomeTitle, MaterialButton signUpEmailButton,
      MaterialButton signUpFacebook) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.loginHomeTitle = loginHomeTitle;
    this.signUpEmailButton = signUpEmailButton;
    this.signUpFacebook = signUpFacebook;
  }

  @NonNull
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the result is always a binding for fragment_login_home.
    return ViewDataBinding.<FragmentLoginHomeBinding>inflateInternal(inflater, R.layout.fragment_login_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout parameters declared on the layout's root element are not applied,
    // and the view is returned detached.
    return ViewDataBinding.<FragmentLoginHomeBinding>inflateInternal(inflater, R.layout.fragment_login_home, null, false, component);
  }

  public static FragmentLoginHomeBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_login_home layout for the cast to this type to hold.
    return (FragmentLoginHomeBinding)bind(component, view, R.layout.fragment_login_home);
  }
}
