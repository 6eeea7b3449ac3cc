/*
 * Gives typed access to the four views of the miniplayer layout and creates bindings for it. Each
 * inflate overload without a component passes the default data binding component to the matching
 * overload that takes one. That overload inflates R.layout.miniplayer through
 * ViewDataBinding.inflateInternal, and the bind overloads do the same for a view that is already
 * inflated. The concrete subclass fills the final view fields through the protected constructor,
 * so callers read views from these fields instead of looking them up.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of miniplayer.
 */
public abstract class MiniplayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMiniplayerPlay;

  @NonNull
  public final ProgressBar miniplayerProgress;

  @NonNull
  public final TextView tvMiniplayerArtist;

  @NonNull
  public final TextView tvMiniplayerTitle;

  /**
   * The subclass calls this after it has located the views; _localFieldCount is the number of
   * observable fields the binding watches and goes to ViewDataBinding unchanged.
   */
  protected MiniplayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMiniplayerPlay, ProgressBar miniplayerProgress, TextView tvMiniplayerArtist, TextView tvMiniplayerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMiniplayerPlay = ivMiniplayerPlay;
    this.miniplayerProgress = miniplayerProgress;
    this.tvMiniplayerArtist = tvMiniplayerArtist;
    this.tvMiniplayerTitle = tvMiniplayerTitle;
  }

  @NonNull
  public static MiniplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiniplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MiniplayerBinding>inflateInternal(inflater, R.layout.miniplayer, root, attachToRoot, component);
  }

  @NonNull
  public static MiniplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiniplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<MiniplayerBinding>inflateInternal(inflater, R.layout.miniplayer, null, false, component);
  }

  public static MiniplayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MiniplayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (MiniplayerBinding)bind(component, view, R.layout.miniplayer);
  }
}
