/*
 * Declares the view fields of the playlists screen and the static entry points that create a
 * binding. A binding is made either by inflating R.layout.fragment_playlists or by binding a view
 * that was already inflated. The overloads without a component fetch the default
 * DataBindingComponent and forward to the deprecated overloads that take one. Every path therefore
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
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
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_playlists.
 */
public abstract class FragmentPlaylistsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCreatePlaylist;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvCreatePlaylist;

  @NonNull
  public final View viewCreatePlaylist;

  /**
   * Subclasses pass views already found in the inflated tree; each field is final and set only
   * here. _localFieldCount is how many observed fields the subclass tracks.
   */
  protected FragmentPlaylistsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCreatePlaylist, ProgressBar progressBar, RecyclerView recycler, TextView tvCreatePlaylist, View viewCreatePlaylist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCreatePlaylist = ivCreatePlaylist;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.tvCreatePlaylist = tvCreatePlaylist;
    this.viewCreatePlaylist = viewCreatePlaylist;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistsBinding>inflateInternal(inflater, R.layout.fragment_playlists, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<FragmentPlaylistsBinding>inflateInternal(inflater, R.layout.fragment_playlists, null, false, component);
  }

  public static FragmentPlaylistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for this view; the result is
    // then cast to this type.
    return (FragmentPlaylistsBinding)bind(component, view, R.layout.fragment_playlists);
  }
}
