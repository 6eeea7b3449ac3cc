/*
 * Exposes the code field, the included progress binding and the validate button of
 * fragment_code_verification, plus a CodeValidationViewModel slot that the subclass binds.
 * setViewModel is abstract, so the subclass can mark its flags and request a rebind; getViewModel
 * just returns the stored field. The inflate and bind overloads all resolve to
 * R.layout.fragment_code_verification, using DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.ui.login.codeValidation.CodeValidationViewModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of fragment_code_verification.
 */
public abstract class FragmentCodeVerificationBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText codeEditText;

  /**
   * A nested binding for the included progress layout, not a view.
   */
  @NonNull
  public final ViewProgressBinding includedProgress;

  @NonNull
  public final AppCompatButton validateAccountButton;

  /**
   * Set through setViewModel and null until then; getViewModel returns it as is.
   */
  @Bindable
  protected CodeValidationViewModel mViewModel;

  protected FragmentCodeVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText codeEditText, ViewProgressBinding includedProgress, AppCompatButton validateAccountButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeEditText = codeEditText;
    this.includedProgress = includedProgress;
    // Registers the include as a child binding. It must follow the assignment because it is given
    // this.includedProgress.
    setContainedBinding(this.includedProgress);
    this.validateAccountButton = validateAccountButton;
  }

  /**
   * FragmentCodeVerificationBindingImpl stores the model in mViewModel, marks it dirty and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CodeValidationViewModel viewModel);

  @Nullable
  public CodeValidationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCodeVerificationBinding>inflateInternal(inflater, R.layout.fragment_code_verification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and false: the view is created detached, for the caller to attach.
    return ViewDataBinding.<FragmentCodeVerificationBinding>inflateInternal(inflater, R.layout.fragment_code_verification, null, false, component);
  }

  public static FragmentCodeVerificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCodeVerificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_code_verification.
    return (FragmentCodeVerificationBinding)bind(component, view, R.layout.fragment_code_verification);
  }
}
