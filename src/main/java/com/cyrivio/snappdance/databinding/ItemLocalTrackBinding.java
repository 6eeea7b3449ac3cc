/*
 * Holds the four views of item_local_track, two images and two text views, plus the static
 * factories that produce a binding for that layout. Each inflate and bind overload, once it has a
 * component, calls ViewDataBinding with the item_local_track layout id. That call builds the
 * concrete subclass, which finds the views and passes them to the protected constructor in the
 * parameter order shown.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of item_local_track.
 */
public abstract class ItemLocalTrackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheckMark;

  @NonNull
  public final ImageView ivTrackSelection;

  @NonNull
  public final TextView tvTrackArtist;

  @NonNull
  public final TextView tvTrackTitle;

  /**
   * Parameters run in alphabetical order of the field names, which differs from the slot order the
   * subclass uses, so each argument must be matched by name.
   */
  protected ItemLocalTrackBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCheckMark, ImageView ivTrackSelection, TextView tvTrackArtist, TextView tvTrackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckMark = ivCheckMark;
    this.ivTrackSelection = ivTrackSelection;
    this.tvTrackArtist = tvTrackArtist;
    this.tvTrackTitle = tvTrackTitle;
  }

  @NonNull
  public static ItemLocalTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLocalTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal receives the item_local_track layout id, so the returned binding always
    // belongs to this layout.
    return ViewDataBinding.<ItemLocalTrackBinding>inflateInternal(inflater, R.layout.item_local_track, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLocalTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLocalTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLocalTrackBinding>inflateInternal(inflater, R.layout.item_local_track, null, false, component);
  }

  public static ItemLocalTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLocalTrackBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLocalTrackBinding)bind(component, view, R.layout.item_local_track);
  }
}
