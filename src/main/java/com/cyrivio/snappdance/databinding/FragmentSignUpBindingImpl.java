/*
 * Connects the sign-up layout to a SignUpViewModel. The first-name, last-name, email-or-phone and
 * password fields each copy typed text into the model and take the model's value back, and each
 * field's focus changes go to its own model method. Setters record bits in mDirtyFlags and request
 * a rebind; executeBindings takes and clears them under the lock, applies only what they mark,
 * then runs the toolbar and progress includes. The bits are 0x1 toolbar, 0x2 progress include, 0x4
 * view model and 0x8 full refresh, which the constructor sets through invalidateAll.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import com.cyrivio.snappdance.BR;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.generated.callback.OnFocusChangeListener;
import com.cyrivio.snappdance.ui.signUp.SignUpViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds fragment_sign_up to its SignUpViewModel: two-way text, and focus changes sent to the view model.
 */
public class FragmentSignUpBindingImpl extends FragmentSignUpBinding implements OnFocusChangeListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seventeen slots: 0 is the root, 1 to 4 the four text fields, 5 and 6 the toolbar and
    // progress includes, and 7 to 16 the views found by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(0,
        new String[] {"toolbar", "view_progress"},
        new int[] {5, 6},
        new int[] {R.layout.toolbar, R.layout.view_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.signUpScrollView, 7);
    sViewsWithIds.put(R.id.firstNameInputLayout, 8);
    sViewsWithIds.put(R.id.lastNameInputLayout, 9);
    sViewsWithIds.put(R.id.emailPhoneInputLayout, 10);
    sViewsWithIds.put(R.id.passwordInputLayout, 11);
    sViewsWithIds.put(R.id.termsCheckbox, 12);
    sViewsWithIds.put(R.id.termsMessage, 13);
    sViewsWithIds.put(R.id.termsAndService, 14);
    sViewsWithIds.put(R.id.privacyPolicy, 15);
    sViewsWithIds.put(R.id.signUpButton, 16);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Each of these four watchers reads its field's text and hands it to the matching setter; with
   * no view model set, the text stays only in the field.
   */
  private InverseBindingListener firstNameEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(firstNameEditText);
      SignUpViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setFirstName(callbackArg_0);
      }
    }
  };
  private InverseBindingListener lastNameEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(lastNameEditText);
      SignUpViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setLastName(callbackArg_0);
      }
    }
  };
  private InverseBindingListener emailPhoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(emailPhoneEditText);
      SignUpViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setEmailPhone(callbackArg_0);
      }
    }
  };
  private InverseBindingListener passwordEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordEditText);
      SignUpViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setPassword(callbackArg_0);
      }
    }
  };
  /**
   * Source ids 1 to 4 match the cases in _internalCallbackOnFocusChange: first name, last name,
   * email or phone, and password.
   */
  private final View.OnFocusChangeListener mCallback1;
  private final View.OnFocusChangeListener mCallback2;
  private final View.OnFocusChangeListener mCallback3;
  private final View.OnFocusChangeListener mCallback4;

  public FragmentSignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FragmentSignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. For example, email-or-phone
    // is slot 3 with its input layout in slot 10, while first name is slot 1 with its input layout
    // in slot 8. The 2 counts the watched local fields, the toolbar and the progress include.
    super(bindingComponent, root, 2
        , (TextInputEditText) bindings[3]
        , (TextInputLayout) bindings[10]
        , (TextInputEditText) bindings[1]
        , (TextInputLayout) bindings[8]
        , (ViewProgressBinding) bindings[6]
        , (TextInputEditText) bindings[2]
        , (TextInputLayout) bindings[9]
        , (TextInputEditText) bindings[4]
        , (TextInputLayout) bindings[11]
        , (TextView) bindings[15]
        , (AppCompatButton) bindings[16]
        , (ScrollView) bindings[7]
        , (TextView) bindings[14]
        , (CheckBox) bindings[12]
        , (TextView) bindings[13]
        , (ToolbarBinding) bindings[5]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the tags used to find the root and the four bound fields.
    this.firstNameEditText.setTag(null);
    this.lastNameEditText.setTag(null);
    this.emailPhoneEditText.setTag(null);
    this.passwordEditText.setTag(null);
    setRootTag(root);
    // Listeners are built once here and are only attached during a full-refresh pass.
    mCallback1 = new OnFocusChangeListener(this, 1);
    mCallback2 = new OnFocusChangeListener(this, 2);
    mCallback3 = new OnFocusChangeListener(this, 3);
    mCallback4 = new OnFocusChangeListener(this, 4);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment drops other pending bits; 0x8 covers everything executeBindings does.
      mDirtyFlags = 0x8L;
    }
    toolbar.invalidateAll();
    includedProgress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    if (includedProgress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; other ids return false and change nothing.
    if (BR.viewModel == variableId) {
      setViewModel((SignUpViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SignUpViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // With only 0x4 pending, the next pass reloads the four texts but does not reattach
      // listeners, since 0x4 & 0x8 is zero.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    includedProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((ToolbarBinding) object, fieldId);
      case 1 :
        return onChangeIncludedProgress((ViewProgressBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeToolbar(ToolbarBinding ToolbarObj, int fieldId) {
    // Only a whole-include change (BR._all) sets the toolbar bit; other field ids return false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIncludedProgress(ViewProgressBinding IncludedProgressObj, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy and clear under the lock, so bits set during the pass survive for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelFirstName = null;
    String viewModelLastName = null;
    String viewModelEmailPhone = null;
    String viewModelPassword = null;
    SignUpViewModel viewModel = mViewModel;

    // All four getters are read together whenever the model bit or the full-refresh bit is
    // pending; a null model leaves all four values null.
    if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
      viewModelFirstName = viewModel.getFirstName();
      viewModelLastName = viewModel.getLastName();
      viewModelEmailPhone = viewModel.getEmailPhone();
      viewModelPassword = viewModel.getPassword();
    }
    // Each field gets its focus listener and an after-change watcher; the null arguments leave the
    // other text-watcher hooks unset.
    if ((dirtyFlags & 0x8L) != 0) {
      this.firstNameEditText.setOnFocusChangeListener(mCallback1);
      TextViewBindingAdapter.setTextWatcher(this.firstNameEditText, null, null, null, firstNameEditTextandroidTextAttrChanged);
      this.lastNameEditText.setOnFocusChangeListener(mCallback2);
      TextViewBindingAdapter.setTextWatcher(this.lastNameEditText, null, null, null, lastNameEditTextandroidTextAttrChanged);
      this.emailPhoneEditText.setOnFocusChangeListener(mCallback3);
      TextViewBindingAdapter.setTextWatcher(this.emailPhoneEditText, null, null, null, emailPhoneEditTextandroidTextAttrChanged);
      this.passwordEditText.setOnFocusChangeListener(mCallback4);
      TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordEditTextandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // setText leaves a field unchanged when its text already matches, so a value that just came
      // from the watcher does not bounce back; with a null model, each field is given null.
      TextViewBindingAdapter.setText(this.firstNameEditText, viewModelFirstName);
      TextViewBindingAdapter.setText(this.lastNameEditText, viewModelLastName);
      TextViewBindingAdapter.setText(this.emailPhoneEditText, viewModelEmailPhone);
      TextViewBindingAdapter.setText(this.passwordEditText, viewModelPassword);
    }
    // Includes are refreshed in the same pass, after this binding's own views.
    executeBindingsOn(toolbar);
    executeBindingsOn(includedProgress);
  }

  @Override
  public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
    SignUpViewModel viewModel = mViewModel;
    // Focus changes that arrive before a model is set are ignored.
    if (viewModel == null) {
      return;
    }
    switch (sourceId) {
      // callbackArg_1 is the focus flag of View.OnFocusChangeListener; for example, leaving the
      // first-name field calls firstNameChanged(false).
      case 1:
        viewModel.firstNameChanged(callbackArg_1);
        break;
      case 2:
        viewModel.lastNameChanged(callbackArg_1);
        break;
      case 3:
        viewModel.emailPhoneChanged(callbackArg_1);
        break;
      case 4:
        viewModel.passwordChanged(callbackArg_1);
        break;
    }
  }

  /**
   * Replaced by 0x8 in the constructor before any pass runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
