/*
 * Fills FragmentBundleOfferBinding from an inflated fragment_bundle_offer view. It binds no
 * expressions and only keeps the flags that ViewDataBinding checks. mapBindings walks the root
 * into 11 slots: 0 for the root CoordinatorLayout, and 1 to 10 for the views in sViewsWithIds. The
 * private constructor casts each slot into the parent's fields. Its invalidateAll call sets bit
 * 0x1 and schedules a rebind, and executeBindings then clears the flags.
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
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Has no variables; it only finds the views of fragment_bundle_offer.
 */
public class FragmentBundleOfferBindingImpl extends FragmentBundleOfferBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots start at 1 because 0 is the root; ten ids plus the root give the 11 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.ivBundleThumbnail, 2);
    sViewsWithIds.put(R.id.tvBundleAuthor, 3);
    sViewsWithIds.put(R.id.tvBundleName, 4);
    sViewsWithIds.put(R.id.tvBundleDescription, 5);
    sViewsWithIds.put(R.id.btnPurchaseBundle, 6);
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.tvToolbarTitle, 8);
    sViewsWithIds.put(R.id.recycler, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  public FragmentBundleOfferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentBundleOfferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indices must match sViewsWithIds. For example, tvBundleAuthor is put at 3, so
    // bindings[3] is cast to TextView and passed as the tvBundleAuthor argument.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (AppCompatButton) bindings[6]
        , (ImageView) bindings[2]
        , (ProgressBar) bindings[10]
        , (RecyclerView) bindings[9]
        , (Toolbar) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on root after clearing the root's own tag.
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
      if (mDirtyFlags != 0) {
        // Stays true from construction until executeBindings clears the flags.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables: any id returns true, and nothing is stored.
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

  /**
   * Starts with all bits set, so the binding is pending before invalidateAll narrows the flags to
   * 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
