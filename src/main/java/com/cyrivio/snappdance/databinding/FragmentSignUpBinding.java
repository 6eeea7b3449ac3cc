/*
 * Abstract holder for the sign-up layout. It exposes the first-name, last-name, email-or-phone and
 * password fields with their input layouts, the terms checkbox and texts, the button, the scroll
 * view, two included bindings and the SignUpViewModel variable. Subclasses supply setViewModel,
 * which stores mViewModel, and getViewModel only reads it back. The static inflate and bind
 * methods create or find the binding for fragment_sign_up; the shorter forms pass
 * DataBindingUtil's default component.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.ui.signUp.SignUpViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_sign_up.
 */
public abstract class FragmentSignUpBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText emailPhoneEditText;

  @NonNull
  public final TextInputLayout emailPhoneInputLayout;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  /**
   * Binding of the included progress view; in FragmentSignUpBindingImpl, changes inside it arrive
   * as local field 1.
   */
  @NonNull
  public final ViewProgressBinding includedProgress;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final AppCompatButton signUpButton;

  @NonNull
  public final ScrollView signUpScrollView;

  @NonNull
  public final TextView termsAndService;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsMessage;

  /**
   * Binding of the included toolbar, local field 0 in FragmentSignUpBindingImpl.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @Bindable
  protected SignUpViewModel mViewModel;

  protected FragmentSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText emailPhoneEditText, TextInputLayout emailPhoneInputLayout, TextInputEditText firstNameEditText, TextInputLayout firstNameInputLayout, ViewProgressBinding includedProgress, TextInputEditText lastNameEditText, TextInputLayout lastNameInputLayout, TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, TextView privacyPolicy, AppCompatButton signUpButton, ScrollView signUpScrollView, TextView termsAndService, CheckBox termsCheckbox, TextView termsMessage, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailPhoneEditText = emailPhoneEditText;
    this.emailPhoneInputLayout = emailPhoneInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.includedProgress = includedProgress;
    // Each included binding is registered as a child, so it follows this binding's rebinds and
    // lifecycle.
    setContainedBinding(this.includedProgress);
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.privacyPolicy = privacyPolicy;
    this.signUpButton = signUpButton;
    this.signUpScrollView = signUpScrollView;
    this.termsAndService = termsAndService;
    this.termsCheckbox = termsCheckbox;
    this.termsMessage = termsMessage;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }

  /**
   * Implementations store the model and schedule a rebind that refreshes the bound texts.
   */
  public abstract void setViewModel(@Nullable SignUpViewModel viewModel);

  @Nullable
  public SignUpViewModel getViewModel() {
    // Null until setViewModel has run with a model.
    return mViewModel;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate; root may be null.
    return ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, null, false, component);
  }

  public static FragmentSignUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignUpBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from fragment_sign_up and casts it
    // to this type.
    return (FragmentSignUpBinding)bind(component, view, R.layout.fragment_sign_up);
  }
}
