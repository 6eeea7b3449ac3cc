/*
 * Binds the item_playlist layout for ItemPlaylistBinding. mapBindings collects the root and five
 * views with ids into a six-slot array, and the private constructor hands the slots to the
 * superclass in its parameter order and keeps the root LinearLayout. Because the layout declares
 * no variables, binding state is one dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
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
 * Has no variables; it only finds the views of item_playlist.
 */
public class ItemPlaylistBindingImpl extends ItemPlaylistBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivPlaylistCover, 1);
    sViewsWithIds.put(R.id.ivPlaylistCoverPlaceholder, 2);
    sViewsWithIds.put(R.id.tvPlaylistTitle, 3);
    sViewsWithIds.put(R.id.tvTracksCount, 4);
    sViewsWithIds.put(R.id.ivPlaylistFree, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemPlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Layout order and parameter order differ, so slots are picked by number. ivPlaylistFree is
    // the fifth id in sViewsWithIds, so bindings[5] is passed third, right after the two cover
    // images in slots 1 and 2.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clearing the root's tag after mapping leaves the tag unused. setRootTag then records this
    // binding on the root so it can be found again from that view.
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
