/*
 * Gives a fragment typed references to the views of fragment_login, plus a slot for a
 * LoginViewModel. The views are the email/phone and password fields with their input layouts, the
 * login, sign-up and forgot-password buttons, the logo, wrappers and scroll view. Two of the
 * references are nested bindings for the toolbar and view_progress includes. Every static inflate
 * and bind method passes the fragment_login layout id to ViewDataBinding and casts the result to
 * this abstract type. The constructor only stores what it is given and registers the two includes
 * as contained bindings. Storing the view model and updating views from it is left to the subclass
 * through setViewModel.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.ui.login.login.LoginViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_login.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText emailPhoneEditText;

  @NonNull
  public final LinearLayout fieldsWrapper;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  /**
   * Nested binding for the view_progress include, registered as contained in the constructor.
   */
  @NonNull
  public final ViewProgressBinding includedProgress;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ScrollView loginScrollView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final LinearLayout needAccountWrapper;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final MaterialButton signUpButton;

  /**
   * Nested binding for the toolbar include, registered as contained in the constructor.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Set by the subclass's setViewModel and returned unchanged by getViewModel; stays null until a
   * view model is set.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText emailPhoneEditText, LinearLayout fieldsWrapper, MaterialButton forgotPasswordButton, ViewProgressBinding includedProgress, AppCompatButton loginButton, ScrollView loginScrollView, AppCompatImageView logo, LinearLayout needAccountWrapper, TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, MaterialButton signUpButton, ToolbarBinding toolbar, TextInputLayout usernameTextInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailPhoneEditText = emailPhoneEditText;
    this.fieldsWrapper = fieldsWrapper;
    this.forgotPasswordButton = forgotPasswordButton;
    this.includedProgress = includedProgress;
    // Each include is registered right after its field is assigned, so the stored binding rather
    // than null is registered; the toolbar follows the same order.
    setContainedBinding(this.includedProgress);
    this.loginButton = loginButton;
    this.loginScrollView = loginScrollView;
    this.logo = logo;
    this.needAccountWrapper = needAccountWrapper;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.signUpButton = signUpButton;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  /**
   * Subclasses store the model and decide which views to rebind from it; null is accepted.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Usual entry point: fills in the app-wide default binding component and delegates to the
   * four-argument overload.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation paths end here; ViewDataBinding inflates fragment_login and returns the binding
   * it creates for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_login instead of inflating a new one.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view was inflated from fragment_login.
   */
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
