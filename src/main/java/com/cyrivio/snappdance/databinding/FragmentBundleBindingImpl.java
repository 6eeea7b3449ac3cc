/*
 * Fills FragmentBundleBinding from an inflated fragment_bundle view and keeps the dirty-flag
 * bookkeeping that ViewDataBinding requires, though no expression is ever applied. mapBindings
 * walks the root once into a 15-slot array: slot 0 is the root CoordinatorLayout, and slots 1 to
 * 14 are the views listed in sViewsWithIds. The private constructor casts each slot into the
 * parent's fields. invalidateAll then sets bit 0x1 and schedules a rebind, and executeBindings
 * only clears the flags.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.cyrivio.snappdance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Has no variables; it only finds the views of fragment_bundle.
 */
public class FragmentBundleBindingImpl extends FragmentBundleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot. Slot 0 is the root, so ids start at 1 and the array needs 15
    // slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.ivBundleCover, 2);
    sViewsWithIds.put(R.id.tvPackageName, 3);
    sViewsWithIds.put(R.id.tvBundleName, 4);
    sViewsWithIds.put(R.id.tvBundleLevel, 5);
    sViewsWithIds.put(R.id.tvBundleLanguages, 6);
    sViewsWithIds.put(R.id.tvBundleDescription, 7);
    sViewsWithIds.put(R.id.btnPdf, 8);
    sViewsWithIds.put(R.id.btnPurchaseBundle, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
    sViewsWithIds.put(R.id.toolbar, 11);
    sViewsWithIds.put(R.id.tvToolbarTitle, 12);
    sViewsWithIds.put(R.id.tabLayout, 13);
    sViewsWithIds.put(R.id.viewPager, 14);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  public FragmentBundleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentBundleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing is observed. Each index must match sViewsWithIds; for example,
    // btnPdf is put at 8, so bindings[8] is the btnPdf argument.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (MaterialButton) bindings[8]
        , (AppCompatButton) bindings[9]
        , (ImageView) bindings[2]
        , (ProgressBar) bindings[10]
        , (TabLayout) bindings[13]
        , (Toolbar) bindings[11]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[12]
        , (ViewPager2) bindings[14]
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The root's tag is cleared first; setRootTag then records this binding on root, so it can be
    // found from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending from construction until the first executeBindings clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing.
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
    // Flags are read and cleared under the same lock that invalidateAll uses.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  /**
   * All bits are set, so the binding counts as pending even before invalidateAll narrows the flags
   * to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
