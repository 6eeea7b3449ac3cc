/*
 * Gives a fragment typed references to the views of the fragment_forgot_password layout, plus a
 * slot for a ForgotPasswordViewModel. Two of the references are nested bindings, for the toolbar
 * and view_progress includes. Every static inflate and bind method passes this layout's id to
 * ViewDataBinding and casts the result to this abstract type. The constructor only stores the
 * views it is given. Storing the view model and pushing its values into the views is left to the
 * subclass through setViewModel.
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
import com.cyrivio.snappdance.ui.login.forgotPassword.ForgotPasswordViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_forgot_password.
 */
public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final TextInputEditText emailPhoneEditText;

  @NonNull
  public final ScrollView forgotPasswordScrollView;

  /**
   * Nested binding for the view_progress include; the constructor registers it as a contained
   * binding of this one.
   */
  @NonNull
  public final ViewProgressBinding includedProgress;

  @NonNull
  public final AppCompatButton recoverPasswordButton;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel; stays null
   * until a view model is set.
   */
  @Bindable
  protected ForgotPasswordViewModel mViewModel;

  protected FragmentForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentWrapper, TextInputEditText emailPhoneEditText, ScrollView forgotPasswordScrollView, ViewProgressBinding includedProgress, AppCompatButton recoverPasswordButton, ToolbarBinding toolbar, TextInputLayout usernameInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentWrapper = contentWrapper;
    this.emailPhoneEditText = emailPhoneEditText;
    this.forgotPasswordScrollView = forgotPasswordScrollView;
    this.includedProgress = includedProgress;
    // Registration comes right after the field is assigned, so it is passed the stored include
    // rather than null; the toolbar below follows the same order.
    setContainedBinding(this.includedProgress);
    this.recoverPasswordButton = recoverPasswordButton;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.usernameInputLayout = usernameInputLayout;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable ForgotPasswordViewModel viewModel);

  @Nullable
  public ForgotPasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Usual entry point: fills in the app-wide default binding component and delegates to the
   * four-argument overload.
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation paths end here; ViewDataBinding inflates fragment_forgot_password and returns
   * the binding it creates for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view's layout maps to a subclass of this binding, so the view
   * should come from fragment_forgot_password.
   */
  @Deprecated
  public static FragmentForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentForgotPasswordBinding)bind(component, view, R.layout.fragment_forgot_password);
  }
}
