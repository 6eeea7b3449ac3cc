/*
 * Keeps codeEditText and the CodeValidationViewModel's code in step in both directions, and
 * forwards binding work to the included progress binding. Model to view: setViewModel sets bit 0x2
 * and requests a rebind; executeBindings then reads getCode() and writes it with
 * TextViewBindingAdapter.setText. View to model: a text watcher, installed only on a full pass
 * marked by bit 0x4, calls codeEditTextandroidTextAttrChanged, which hands the current text to
 * setCode. Bit 0x1 records a change reported by the include, and mDirtyFlags is read and written
 * under the object's lock.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import com.cyrivio.snappdance.ui.login.codeValidation.CodeValidationViewModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds fragment_code_verification to its CodeValidationViewModel: two-way text.
 */
public class FragmentCodeVerificationBindingImpl extends FragmentCodeVerificationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The view_progress include sits under the root (slot 0), and its binding is slot 2.
    // codeEditText, slot 1, is not in sViewsWithIds; it is reached by its binding tag, which the
    // constructor clears.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"view_progress"},
        new int[] {2},
        new int[] {R.layout.view_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.validateAccountButton, 3);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Inverse listener run by the text watcher on each edit; it passes the field's text to setCode.
   * While mViewModel is null the text is dropped, and a later setViewModel writes the model's code
   * over it.
   */
  private InverseBindingListener codeEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString(codeEditText);
      // Reads mViewModel once, so the null check and the call see the same model.
      CodeValidationViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setCode(callbackArg_0);
      }
    }
  };

  public FragmentCodeVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentCodeVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 for the observed include, numbered 0 in onFieldChange.
    super(bindingComponent, root, 1
        , (TextInputEditText) bindings[1]
        , (ViewProgressBinding) bindings[2]
        , (AppCompatButton) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.codeEditText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-rebind bit and the only one that installs the text watcher. Without this
      // pass, edits never reach the model.
      mDirtyFlags = 0x4L;
    }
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
    if (includedProgress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((CodeValidationViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CodeValidationViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x2 marks the model as changed; executeBindings tests it through mask 0x6.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includedProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedProgress((ViewProgressBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludedProgress(ViewProgressBinding IncludedProgressObj, int fieldId) {
    // A full change in the include sets 0x1 and returns true, so a rebind follows that re-runs the
    // include through executeBindingsOn.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelCode = null;
    CodeValidationViewModel viewModel = mViewModel;

    // Mask 0x6 covers both the model bit and the full bit. After setViewModel alone the flags are
    // 0x2, and 0x2 & 0x6 = 0x2, so getCode() is read and written while the 0x4 watcher branch is
    // skipped. With a null model, viewModelCode stays null and setText still runs.
    if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
      viewModelCode = viewModel.getCode();
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // The three nulls leave out the before, on and after callbacks, so only the inverse listener
      // is notified.
      TextViewBindingAdapter.setTextWatcher(this.codeEditText, null, null, null, codeEditTextandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // setText leaves the field alone when its contents already equal viewModelCode.
      TextViewBindingAdapter.setText(this.codeEditText, viewModelCode);
    }
    // The include's pending bindings run in this same pass, after the field is updated.
    executeBindingsOn(includedProgress);
  }

  /**
   * All bits are set until the constructor's invalidateAll replaces them with 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
