/*
 * Declares the views of the reset-password screen and the one bindable variable, a
 * ResetPasswordViewModel. Two includes are held as nested bindings, the progress view and the
 * toolbar. Static entry points inflate R.layout.fragment_reset_password or bind an existing view.
 * Overloads without a component fetch the default component and forward to the deprecated
 * overloads that take one. Setting the view model is left to a subclass, while reading it is done
 * here.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.ui.login.resetPassword.ResetPasswordViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_reset_password.
 */
public abstract class FragmentResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final TextInputEditText emailPhoneEditText;

  /**
   * A nested binding for the included progress layout rather than a plain view; its views are
   * reached through its own fields.
   */
  @NonNull
  public final ViewProgressBinding includedProgress;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final AppCompatButton resetPasswordButton;

  @NonNull
  public final ScrollView resetPasswordScrollView;

  /**
   * The toolbar include, held as a nested binding like includedProgress.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Null until setViewModel is called; the subclass that implements setViewModel assigns this
   * field.
   */
  @Bindable
  protected ResetPasswordViewModel mViewModel;

  /**
   * Views and nested bindings arrive in name order from a subclass; each final field is set only
   * here.
   */
  protected FragmentResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentWrapper, TextInputEditText emailPhoneEditText, ViewProgressBinding includedProgress, TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, AppCompatButton resetPasswordButton, ScrollView resetPasswordScrollView, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentWrapper = contentWrapper;
    this.emailPhoneEditText = emailPhoneEditText;
    this.includedProgress = includedProgress;
    // Registers the progress include as contained in this binding so its rebind requests go
    // through this binding.
    setContainedBinding(this.includedProgress);
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.resetPasswordButton = resetPasswordButton;
    this.resetPasswordScrollView = resetPasswordScrollView;
    this.toolbar = toolbar;
    // The toolbar is registered the same way, so both includes are tied to this binding.
    setContainedBinding(this.toolbar);
  }

  /**
   * Implemented by a subclass, which stores the model in mViewModel.
   */
  public abstract void setViewModel(@Nullable ResetPasswordViewModel viewModel);

  @Nullable
  public ResetPasswordViewModel getViewModel() {
    // Returns the stored model, or null when none has been set yet.
    return mViewModel;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters reach the root view.
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, null, false, component);
  }

  public static FragmentResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view before the cast.
    return (FragmentResetPasswordBinding)bind(component, view, R.layout.fragment_reset_password);
  }
}
