/*
 * Turns an inflated fragment_onboarding view tree into a binding. A static table assigns four view
 * ids to slots in an array, mapBindings fills that array, and the constructor hands the slots to
 * the parent class. With no variables or includes, the dirty flag records only whether the first
 * pass has run, and executeBindings clears it without setting any value.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.cyrivio.snappdance.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Has no variables; it only finds the views of fragment_onboarding.
 */
public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root, so the ids take slots 1 to 4 and the array passed to mapBindings needs 5
    // entries.
    sViewsWithIds.put(R.id.skipButton, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
    sViewsWithIds.put(R.id.tabLayout, 3);
    sViewsWithIds.put(R.id.signUpButton, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentOnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Chaining through this(...) builds the view array once, before the parent constructor reads
    // its entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: signUpButton from slot 4
    // comes first, then skipButton from slot 1, which is read as a TextView.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[4]
        , (TextView) bindings[1]
        , (TabLayout) bindings[3]
        , (ViewPager2) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit this class uses; requestRebind then schedules executeBindings, which
      // resets the flag to 0.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
