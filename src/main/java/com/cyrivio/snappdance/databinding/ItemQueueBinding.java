/*
 * Declares the six views of the item_queue layout, four images and two text views, as final public
 * fields, plus static factories for the binding. inflate builds a fresh view tree from
 * R.layout.item_queue through ViewDataBinding.inflateInternal, while bind wraps a view tree that
 * already exists. Both pass a binding component, which defaults to
 * DataBindingUtil.getDefaultComponent(). The concrete subclass looks up each view and passes it to
 * the protected constructor.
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
 * Holds the views of item_queue.
 */
public abstract class ItemQueueBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivActions;

  @NonNull
  public final ImageView ivAddToFavorites;

  @NonNull
  public final ImageView ivAddToQueue;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final TextView tvTrackArtist;

  @NonNull
  public final TextView tvTrackTitle;

  /**
   * Each field is assigned once here and, being final, never points at another view afterward.
   */
  protected ItemQueueBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivActions, ImageView ivAddToFavorites, ImageView ivAddToQueue, ImageView ivDrag, TextView tvTrackArtist, TextView tvTrackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivActions = ivActions;
    this.ivAddToFavorites = ivAddToFavorites;
    this.ivAddToQueue = ivAddToQueue;
    this.ivDrag = ivDrag;
    this.tvTrackArtist = tvTrackArtist;
    this.tvTrackTitle = tvTrackTitle;
  }

  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag are forwarded unchanged; only the default component is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQueueBinding>inflateInternal(inflater, R.layout.item_queue, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemQueueBinding>inflateInternal(inflater, R.layout.item_queue, null, false, component);
  }

  public static ItemQueueBinding bind(@NonNull View view) {
    // Use this when the view tree was inflated elsewhere; it wraps the existing views instead of
    // creating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQueueBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemQueueBinding)bind(component, view, R.layout.item_queue);
  }
}
