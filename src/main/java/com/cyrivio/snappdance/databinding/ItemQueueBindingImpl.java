/*
 * Finds the seven views of item_queue and turns them into an ItemQueueBinding. The public
 * constructor asks mapBindings for a seven-slot array, and the private constructor casts each slot
 * to the superclass parameter it belongs to and keeps slot 0 as the root LinearLayout. No
 * variables or observed fields exist, so setVariable stores nothing and onFieldChange never
 * reports a change. The only state is the dirty flag shared by invalidateAll, executeBindings and
 * hasPendingBindings.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Has no variables; it only finds the views of item_queue.
 */
public class ItemQueueBindingImpl extends ItemQueueBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The numbers 1 to 6 are the slots mapBindings fills for these ids. Slot 0 is the root, which
    // is why the array size passed below is 7.
    sViewsWithIds.put(R.id.ivDrag, 1);
    sViewsWithIds.put(R.id.tvTrackTitle, 2);
    sViewsWithIds.put(R.id.tvTrackArtist, 3);
    sViewsWithIds.put(R.id.ivAddToFavorites, 4);
    sViewsWithIds.put(R.id.ivAddToQueue, 5);
    sViewsWithIds.put(R.id.ivActions, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemQueueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemQueueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are matched to superclass parameters by number, not in sequence. ivActions, the first
    // parameter, comes from slot 6, and ivDrag, the fourth, comes from slot 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
