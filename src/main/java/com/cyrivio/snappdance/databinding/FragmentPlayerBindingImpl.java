/*
 * Builds the player screen's binding from an inflated view tree. A static table assigns slots 2 to
 * 33 to the screen's view ids and slot 1 to the included toolbar's binding. mapBindings fills a
 * 34-entry array, which the constructor casts and passes up. With no variables, the other methods
 * keep a dirty mask and forward invalidation, pending checks, the lifecycle owner and execution to
 * the toolbar binding. A toolbar change arriving as local field 0 sets bit 0x1, while
 * invalidateAll sets 0x2.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.ColoredSeekBar;
import com.cyrivio.snappdance.utils.views.waveform.WaveFormView;

/**
 * Has no variables; it only forwards invalidation, lifecycle and execution to its includes.
 */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 34 slots: the root at 0, the toolbar binding at 1 and 32 ids at 2 to 33; the size must cover
    // the highest index used.
    sIncludes = new ViewDataBinding.IncludedLayouts(34);
    sIncludes.setIncludes(0,
        new String[] {"toolbar"},
        new int[] {1},
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    // The casts in the constructor index these slot numbers, so changing one here needs the
    // matching cast changed too.
    sViewsWithIds.put(R.id.ivPremiumBanner, 2);
    sViewsWithIds.put(R.id.ivTooltips, 3);
    sViewsWithIds.put(R.id.btnPremium, 4);
    sViewsWithIds.put(R.id.ivPlayerBadge, 5);
    sViewsWithIds.put(R.id.ivSettings, 6);
    sViewsWithIds.put(R.id.ivAudioImage, 7);
    sViewsWithIds.put(R.id.tvAudioTitle, 8);
    sViewsWithIds.put(R.id.tvAudioArtist, 9);
    sViewsWithIds.put(R.id.waveFormView, 10);
    sViewsWithIds.put(R.id.ivAddAudio, 11);
    sViewsWithIds.put(R.id.progressBar, 12);
    sViewsWithIds.put(R.id.waveFormViewSmall, 13);
    sViewsWithIds.put(R.id.tvTimeCurrent, 14);
    sViewsWithIds.put(R.id.tvTimeLeft, 15);
    sViewsWithIds.put(R.id.ivRepeatTrack, 16);
    sViewsWithIds.put(R.id.ivPrevTrack, 17);
    sViewsWithIds.put(R.id.ivPrev10s, 18);
    sViewsWithIds.put(R.id.ivPlay, 19);
    sViewsWithIds.put(R.id.ivNext10s, 20);
    sViewsWithIds.put(R.id.ivNextTrack, 21);
    sViewsWithIds.put(R.id.ivStopAfterCurrent, 22);
    sViewsWithIds.put(R.id.viewMinusTempo, 23);
    sViewsWithIds.put(R.id.tvMinusTempo, 24);
    sViewsWithIds.put(R.id.playbackSpeedSeekBar, 25);
    sViewsWithIds.put(R.id.viewPlusTempo, 26);
    sViewsWithIds.put(R.id.tvPlusTempo, 27);
    sViewsWithIds.put(R.id.tvMarker1, 28);
    sViewsWithIds.put(R.id.tvMarker2, 29);
    sViewsWithIds.put(R.id.tvMarker3, 30);
    sViewsWithIds.put(R.id.tvMarker4, 31);
    sViewsWithIds.put(R.id.tvMarker5, 32);
    sViewsWithIds.put(R.id.ivDeleteTag, 33);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }

  private FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts run in the parent's alphabetical parameter order: btnPremium takes slot 4, ivAddAudio
    // slot 11, ivAudioImage slot 7, and the toolbar binding from slot 1 is 18th. Slots 5, 23 and
    // 26 are cast only to View.
    super(bindingComponent, root, 1
        , (AppCompatButton) bindings[4]
        , (ImageView) bindings[11]
        , (ImageView) bindings[7]
        , (ImageView) bindings[33]
        , (ImageView) bindings[20]
        , (ImageView) bindings[21]
        , (ImageView) bindings[19]
        , (View) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[18]
        , (ImageView) bindings[17]
        , (ImageView) bindings[16]
        , (ImageView) bindings[6]
        , (ImageView) bindings[22]
        , (ImageView) bindings[3]
        , (ColoredSeekBar) bindings[25]
        , (ProgressBar) bindings[12]
        , (ToolbarBinding) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[28]
        , (TextView) bindings[29]
        , (TextView) bindings[30]
        , (TextView) bindings[31]
        , (TextView) bindings[32]
        , (TextView) bindings[24]
        , (TextView) bindings[27]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (View) bindings[23]
        , (View) bindings[26]
        , (WaveFormView) bindings[10]
        , (WaveFormView) bindings[13]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the tag that mapBindings matched on the root. setRootTag then stores this binding
    // there, so bind() on the same view can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first pass, which also invalidates the toolbar.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Marks the toolbar dirty as well, so executeBindingsOn(toolbar) in the next pass has work to
    // run.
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
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on, so the toolbar binding observes with the same owner as this one.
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
    // Only field id 0 marks this binding dirty; any other id returns false and requests no rebind.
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
      // Reading and clearing the mask under the lock means a flag set while bindings execute
      // survives for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
