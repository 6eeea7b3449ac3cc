/*
 * Declares the views of fragment_playlist_details as public final fields and exposes static
 * inflate and bind helpers. The fields are two AppCompatButtons, two ImageViews, a RecyclerView,
 * two TextViews and the included toolbar as a nested ToolbarBinding. Construction takes the views
 * in alphabetical field order and registers the toolbar as a contained binding. Inflation goes
 * through ViewDataBinding.inflateInternal with DataBindingUtil's default component unless one is
 * passed.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_playlist_details.
 */
public abstract class FragmentPlaylistDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddTracks;

  @NonNull
  public final AppCompatButton btnLoadAll;

  @NonNull
  public final ImageView ivPlaylistCover;

  @NonNull
  public final ImageView ivPlaylistCoverPlaceholder;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvPlaylistName;

  @NonNull
  public final TextView tvTracksCount;

  /**
   * A subclass must supply each view in this parameter order. The AppCompatButton, ImageView and
   * TextView pairs share types, so swapping two would compile and bind the wrong view.
   */
  protected FragmentPlaylistDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnAddTracks, AppCompatButton btnLoadAll, ImageView ivPlaylistCover, ImageView ivPlaylistCoverPlaceholder, RecyclerView recycler, ToolbarBinding toolbar, TextView tvPlaylistName, TextView tvTracksCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddTracks = btnAddTracks;
    this.btnLoadAll = btnLoadAll;
    this.ivPlaylistCover = ivPlaylistCover;
    this.ivPlaylistCoverPlaceholder = ivPlaylistCoverPlaceholder;
    this.recycler = recycler;
    this.toolbar = toolbar;
    // Makes this binding the toolbar's container, so the toolbar's rebind requests go through this
    // one. It runs after the field is assigned because it reads that field.
    setContainedBinding(this.toolbar);
    this.tvPlaylistName = tvPlaylistName;
    this.tvTracksCount = tvTracksCount;
  }

  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_playlist_details and returns its binding, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentPlaylistDetailsBinding>inflateInternal(inflater, R.layout.fragment_playlist_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistDetailsBinding>inflateInternal(inflater, R.layout.fragment_playlist_details, null, false, component);
  }

  public static FragmentPlaylistDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of fragment_playlist_details.
    return (FragmentPlaylistDetailsBinding)bind(component, view, R.layout.fragment_playlist_details);
  }
}
