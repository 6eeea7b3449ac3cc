/*
 * Concrete binding for activity_main. Its static tables tell mapBindings where each view and the
 * included mini player go in a six-slot array, and the private constructor casts those slots into
 * the parent's fields. The rest of the class keeps one dirty-flag word in step with the include:
 * bit 0x1 marks a change reported by the mini player, and bit 0x2 marks a full invalidation. Since
 * this layout binds nothing itself, executeBindings only clears the flags and runs the include's
 * pending bindings.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import com.cyrivio.snappdance.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Has no variables; it only forwards invalidation, lifecycle and execution to its includes.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root. The include named miniplayer inside it goes to slot 1 and is bound with
    // R.layout.miniplayer. The size 6 matches the slot count given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"miniplayer"},
        new int[] {1},
        new int[] {R.layout.miniplayer});
    // The views with ids take slots 2 to 5. The constructor reads them back by these same indexes,
    // so the two must agree, for example bottomNavigation in slot 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbarBackground, 2);
    sViewsWithIds.put(R.id.navHostFragment, 3);
    sViewsWithIds.put(R.id.bottomNavigationBackground, 4);
    sViewsWithIds.put(R.id.bottomNavigation, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns the views and include bindings, indexed by
    // slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is observed: id 0, the mini player include. Its changes arrive in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (BottomNavigationView) bindings[5]
        , (View) bindings[4]
        , (MiniplayerBinding) bindings[1]
        , (FragmentContainerView) bindings[3]
        , (View) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
    setRootTag(root);
    // The field initializer had already set every flag; invalidateAll narrows this to the
    // full-refresh bit and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is a plain assignment, not an OR, so a pending 0x1 is dropped; a full pass covers it
      // anyway.
      mDirtyFlags = 0x2L;
    }
    // The include is invalidated as well, so a full refresh also reaches the mini player's own
    // bindings.
    miniplayer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work still pending in the include counts as pending here too, because the include's bindings
    // run from this binding's pass.
    if (miniplayer.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so no id is stored here.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The lifecycle owner is passed down so the include observes with the same owner as its
    // container.
    miniplayer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMiniplayer((MiniplayerBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeMiniplayer(MiniplayerBinding MiniplayerObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // fieldId 0 means every property of the include changed. Returning true makes the runtime
        // request a rebind.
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
      // The flags are read and reset under the lock, so a change that arrives during the pass sets
      // fresh flags and leads to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(miniplayer);
  }

  /**
   * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
