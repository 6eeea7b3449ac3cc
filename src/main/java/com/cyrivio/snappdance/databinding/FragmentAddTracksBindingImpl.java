/*
 * Concrete binding for fragment_add_tracks. Its tables put the toolbar include in slot 1 and the
 * search field, import button, recycler and placeholder in slots 2 to 5 of a six-slot array, and
 * the constructor casts them into the parent's fields. The dirty flags use 0x1 for a change from
 * the toolbar and 0x2 for a full invalidation. Since this layout binds nothing itself, each pass
 * only clears the flags and runs the toolbar's pending bindings; invalidation, pending checks and
 * the lifecycle owner are also passed on to the toolbar.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Has no variables; it only forwards invalidation, lifecycle and execution to its includes.
 */
public class FragmentAddTracksBindingImpl extends FragmentAddTracksBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The root is slot 0, and the include named toolbar is bound with R.layout.toolbar into slot
    // 1. The size 6 covers every slot up to the placeholder in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"toolbar"},
        new int[] {1},
        new int[] {R.layout.toolbar});
    // Slots follow layout order: etSearch 2, btnImportTracks 3, recycler 4, tvPlaceholder 5. The
    // constructor's casts must use the same numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.etSearch, 2);
    sViewsWithIds.put(R.id.btnImportTracks, 3);
    sViewsWithIds.put(R.id.recycler, 4);
    sViewsWithIds.put(R.id.tvPlaceholder, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentAddTracksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentAddTracksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, is observed: the toolbar include. Its changes come in through
    // onFieldChange.
    super(bindingComponent, root, 1
        , (AppCompatButton) bindings[3]
        , (AppCompatEditText) bindings[2]
        , (RecyclerView) bindings[4]
        , (ToolbarBinding) bindings[1]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The all-ones initial flags become 0x2, and the first pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A full refresh replaces any pending 0x1, since the full pass already includes the toolbar.
      mDirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The toolbar's pending work also counts, because its bindings run inside this binding's pass.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The toolbar observes with the same lifecycle owner as its container.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((ToolbarBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeToolbar(ToolbarBinding ToolbarObj, int fieldId) {
    // fieldId 0 means every property of the toolbar binding changed. Returning true asks the
    // runtime to schedule a rebind.
    if (fieldId == 0) {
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
      // The flags are taken and cleared under the lock, so a change that comes during the pass is
      // kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the toolbar's pending bindings, which are all the binding work this layout does.
    executeBindingsOn(toolbar);
  }

  /**
   * Every bit is set until the constructor's invalidateAll sets it to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
