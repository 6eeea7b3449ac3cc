/*
 * Exposes the nine views of item_subcategory_video as final public fields. These include a
 * FrameLayout container, an ExoPlayer PlayerView, a ProgressBar, and several image and text views.
 * Static inflate overloads build the tree from R.layout.item_subcategory_video through
 * ViewDataBinding.inflateInternal, and bind overloads wrap an existing tree through
 * ViewDataBinding.bind. Calls without a component fill in DataBindingUtil.getDefaultComponent(). A
 * subclass supplies each view through the protected constructor.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the views of item_subcategory_video.
 */
public abstract class ItemSubcategoryVideoBinding extends ViewDataBinding {
  /**
   * An ExoPlayer PlayerView; this class only stores it and never attaches or releases a player.
   */
  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final ImageView ivStartVideo;

  @NonNull
  public final ImageView ivToggleDownload;

  /**
   * Typed TextView, not ImageView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView ivVideoFree;

  @NonNull
  public final ImageView ivVideoPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Nine views arrive in parameter order and are each stored once; the subclass matches them to
   * their layout slots.
   */
  protected ItemSubcategoryVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, PlayerView exoPlayerView, FrameLayout flVideoContainer, ImageView ivStartVideo, ImageView ivToggleDownload, TextView ivVideoFree, ImageView ivVideoPreview, ProgressBar progressBar, TextView tvVideoDuration, TextView tvVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoPlayerView = exoPlayerView;
    this.flVideoContainer = flVideoContainer;
    this.ivStartVideo = ivStartVideo;
    this.ivToggleDownload = ivToggleDownload;
    this.ivVideoFree = ivVideoFree;
    this.ivVideoPreview = ivVideoPreview;
    this.progressBar = progressBar;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoTitle = tvVideoTitle;
  }

  @NonNull
  public static ItemSubcategoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path names R.layout.item_subcategory_video, so the returned binding always
    // belongs to that layout.
    return ViewDataBinding.<ItemSubcategoryVideoBinding>inflateInternal(inflater, R.layout.item_subcategory_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubcategoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSubcategoryVideoBinding>inflateInternal(inflater, R.layout.item_subcategory_video, null, false, component);
  }

  public static ItemSubcategoryVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubcategoryVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view tree inflated elsewhere instead of building a new one.
    return (ItemSubcategoryVideoBinding)bind(component, view, R.layout.item_subcategory_video);
  }
}
