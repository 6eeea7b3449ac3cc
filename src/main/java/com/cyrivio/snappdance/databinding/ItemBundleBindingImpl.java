/*
 * Binds item_bundle without any data variables. Construction scans the ConstraintLayout root for
 * three views by id, passes them to the parent class and requests a first rebind. The single dirty
 * flag is the only state: invalidateAll sets it and asks for a rebind, hasPendingBindings reports
 * it, and executeBindings clears it under the same lock without changing any view.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Has no variables; it only finds the views of item_bundle.
 */
public class ItemBundleBindingImpl extends ItemBundleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBundle, 1);
    sViewsWithIds.put(R.id.ivNew, 2);
    sViewsWithIds.put(R.id.tvBundleName, 3);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemBundleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemBundleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value of mDirtyFlags with 1 and requests the first rebind, so
    // hasPendingBindings reports true until executeBindings has run once.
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

  /**
   * Holds one bit for this layout. Any nonzero value means a rebind is still due, and every read
   * and write of it happens inside synchronized(this).
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
