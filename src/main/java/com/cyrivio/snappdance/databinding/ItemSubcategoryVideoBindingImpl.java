/*
 * Creates the concrete ItemSubcategoryVideoBinding for item_subcategory_video. The public
 * constructor has mapBindings collect the root and nine views with ids into a ten-slot array. The
 * private constructor casts each slot to the type of its superclass parameter, including
 * PlayerView and FrameLayout, and keeps the root LinearLayout. There are no variables, so binding
 * work is limited to the dirty flag that invalidateAll raises, executeBindings lowers and
 * hasPendingBindings reports.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Has no variables; it only finds the views of item_subcategory_video.
 */
public class ItemSubcategoryVideoBindingImpl extends ItemSubcategoryVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 9 follow the layout, container first. Together with root slot 0, that makes the
    // 10 passed to mapBindings.
    sViewsWithIds.put(R.id.flVideoContainer, 1);
    sViewsWithIds.put(R.id.exoPlayerView, 2);
    sViewsWithIds.put(R.id.ivVideoPreview, 3);
    sViewsWithIds.put(R.id.ivStartVideo, 4);
    sViewsWithIds.put(R.id.ivVideoFree, 5);
    sViewsWithIds.put(R.id.progressBar, 6);
    sViewsWithIds.put(R.id.tvVideoTitle, 7);
    sViewsWithIds.put(R.id.tvVideoDuration, 8);
    sViewsWithIds.put(R.id.ivToggleDownload, 9);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemSubcategoryVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItemSubcategoryVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Parameter order differs widely from slot order. exoPlayerView, the first parameter, is slot
    // 2, flVideoContainer is slot 1, and tvVideoTitle, the last, is slot 7; each of slots 1 to 9
    // is used exactly once.
    super(bindingComponent, root, 0
        , (PlayerView) bindings[2]
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[9]
        , (TextView) bindings[5]
        , (ImageView) bindings[3]
        , (ProgressBar) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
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

  /**
   * All bits stay set until the constructor's invalidateAll replaces the value with 0x1. Only zero
   * versus non-zero matters to hasPendingBindings.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
