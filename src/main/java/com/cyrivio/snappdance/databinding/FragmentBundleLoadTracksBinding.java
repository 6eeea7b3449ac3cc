/*
 * Exposes the progress bar, recycler and included toolbar of fragment_bundle_load_tracks, with
 * inflate and bind entry points that all resolve to that layout id. The toolbar field is a nested
 * ToolbarBinding rather than a view, so its own views are reached through it. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_bundle_load_tracks.
 */
public abstract class FragmentBundleLoadTracksBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToolbarBinding toolbar;

  protected FragmentBundleLoadTracksBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, RecyclerView recycler, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.toolbar = toolbar;
    // Makes this binding the container of toolbar. It runs after the field is assigned because it
    // is given this.toolbar.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static FragmentBundleLoadTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the next overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleLoadTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBundleLoadTracksBinding>inflateInternal(inflater, R.layout.fragment_bundle_load_tracks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBundleLoadTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBundleLoadTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and false: the view is created detached, for the caller to attach.
    return ViewDataBinding.<FragmentBundleLoadTracksBinding>inflateInternal(inflater, R.layout.fragment_bundle_load_tracks, null, false, component);
  }

  public static FragmentBundleLoadTracksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBundleLoadTracksBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_bundle_load_tracks.
    return (FragmentBundleLoadTracksBinding)bind(component, view, R.layout.fragment_bundle_load_tracks);
  }
}
