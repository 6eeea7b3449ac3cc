/*
 * Connects the reset-password layout to a ResetPasswordViewModel. The password field's text flows
 * both ways, and its focus changes go to passwordChanged. Setters and invalidations record bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, applies only what they mark, then runs the toolbar and progress includes. The bits are 0x1
 * toolbar, 0x2 progress include, 0x4 view model and 0x8 full refresh; the constructor ends with
 * invalidateAll, so the first pass attaches listeners and fills the text.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.cyrivio.snappdance.ui.login.resetPassword.ResetPasswordViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds fragment_reset_password to its ResetPasswordViewModel: two-way text, and focus changes sent to the view model.
 */
public class FragmentResetPasswordBindingImpl extends FragmentResetPasswordBinding implements OnFocusChangeListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Nine binding slots: 0 is the root, 1 the password field, 2 and 3 the toolbar and progress
    // includes, and 4 to 8 the views looked up by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0,
        new String[] {"toolbar", "view_progress"},
        new int[] {2, 3},
        new int[] {R.layout.toolbar, R.layout.view_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.resetPasswordScrollView, 4);
    sViewsWithIds.put(R.id.contentWrapper, 5);
    sViewsWithIds.put(R.id.passwordInputLayout, 6);
    sViewsWithIds.put(R.id.emailPhoneEditText, 7);
    sViewsWithIds.put(R.id.resetPasswordButton, 8);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Text watcher callback that copies the field's current text into the view model; while no view
   * model is set, typed text is kept only in the field.
   */
  private InverseBindingListener passwordEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordEditText);
      ResetPasswordViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setPassword(callbackArg_0);
      }
    }
  };
  /**
   * Focus listener with source id 1, which _internalCallbackOnFocusChange maps to passwordChanged.
   */
  private final View.OnFocusChangeListener mCallback1;

  public FragmentResetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of watched local fields: 0 is the toolbar and 1 the progress include,
    // matching the cases in onFieldChange. The email field in slot 7 is handed over as a plain
    // view and gets no text binding or listener here.
    super(bindingComponent, root, 2
        , (LinearLayout) bindings[5]
        , (TextInputEditText) bindings[7]
        , (ViewProgressBinding) bindings[3]
        , (TextInputEditText) bindings[1]
        , (TextInputLayout) bindings[6]
        , (AppCompatButton) bindings[8]
        , (ScrollView) bindings[4]
        , (ToolbarBinding) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tags used to find the root and the password field, so those views keep no binding
    // markers.
    this.mboundView0.setTag(null);
    this.passwordEditText.setTag(null);
    setRootTag(root);
    mCallback1 = new OnFocusChangeListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR: a full refresh replaces any pending bits with 0x8, which
      // executeBindings reads as attach listeners and reload the text.
      mDirtyFlags = 0x8L;
    }
    toolbar.invalidateAll();
    includedProgress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending work counts if any bit is set here or in either include.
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
    if (BR.viewModel == variableId) {
      setViewModel((ResetPasswordViewModel) variable);
    } else {
      // Any id other than BR.viewModel is reported as not handled and changes nothing.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ResetPasswordViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // With only 0x4 pending, the next pass refreshes the text without reattaching listeners,
      // since 0x4 & 0xc is nonzero but 0x4 & 0x8 is zero.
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
    // Only a change to the whole include (BR._all) marks it dirty; other field ids are ignored and
    // return false.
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
      // Copy and clear inside the lock, so bits set by another thread during this pass stay for
      // the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelPassword = null;
    ResetPasswordViewModel viewModel = mViewModel;

    // 0xc covers the view-model bit and the full-refresh bit; a null view model leaves the
    // password null, and that null is then written to the field.
    if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
      viewModelPassword = viewModel.getPassword();
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.passwordEditText.setOnFocusChangeListener(mCallback1);
      // Only the after-change hook is passed; the three nulls leave before-change and on-change
      // unhandled.
      TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordEditTextandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // TextViewBindingAdapter.setText leaves the field alone when its text already matches, so
      // the watcher's own write to the view model does not loop back into the field.
      TextViewBindingAdapter.setText(this.passwordEditText, viewModelPassword);
    }
    // Includes run after this binding, so their pending bits are applied in the same pass.
    executeBindingsOn(toolbar);
    executeBindingsOn(includedProgress);
  }

  @Override
  public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
    ResetPasswordViewModel viewModel = mViewModel;
    // Focus changes that arrive before a view model is set are dropped.
    if (viewModel == null) {
      return;
    }
    switch (sourceId) {
      case 1:
        // callbackArg_1 is the focus flag from View.OnFocusChangeListener, true when the field
        // gains focus.
        viewModel.passwordChanged(callbackArg_1);
        break;
    }
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before any
   * pass runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
