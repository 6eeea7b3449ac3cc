/*
 * Declares the five view fields of the item_playlist layout and the static ways to get a binding
 * for it. The inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.item_playlist, while the bind overloads end in ViewDataBinding.bind on an existing
 * view. The overloads without a component fill in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass supplies the views through the protected constructor, which stores each one
 * once in a final field.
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
 * Holds the views of item_playlist.
 */
public abstract class ItemPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPlaylistCover;

  @NonNull
  public final ImageView ivPlaylistCoverPlaceholder;

  @NonNull
  public final ImageView ivPlaylistFree;

  @NonNull
  public final TextView tvPlaylistTitle;

  @NonNull
  public final TextView tvTracksCount;

  /**
   * Arguments are matched to fields by parameter position, not by their order in the layout; the
   * subclass does the matching from layout slots before calling this constructor.
   */
  protected ItemPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlaylistCover, ImageView ivPlaylistCoverPlaceholder, ImageView ivPlaylistFree, TextView tvPlaylistTitle, TextView tvTracksCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlaylistCover = ivPlaylistCover;
    this.ivPlaylistCoverPlaceholder = ivPlaylistCoverPlaceholder;
    this.ivPlaylistFree = ivPlaylistFree;
    this.tvPlaylistTitle = tvPlaylistTitle;
    this.tvTracksCount = tvTracksCount;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new item is added to root; with false, root only supplies layout
    // parameters and the caller must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlaylistBinding>inflateInternal(inflater, R.layout.item_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false means no parent layout parameters are applied to the new root view.
    return ViewDataBinding.<ItemPlaylistBinding>inflateInternal(inflater, R.layout.item_playlist, null, false, component);
  }

  public static ItemPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPlaylistBinding)bind(component, view, R.layout.item_playlist);
  }
}
