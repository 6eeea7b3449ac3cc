/*
 * Declares the views of the recent screen: a PagerIndicator, separate lists for videos and music,
 * and their headers. Static entry points inflate R.layout.fragment_recent or bind an existing
 * view. Each overload without a component uses the default DataBindingComponent and forwards to a
 * deprecated overload that takes one, which calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.PagerIndicator;

/**
 * Holds the views of fragment_recent.
 */
public abstract class FragmentRecentBinding extends ViewDataBinding {
  @NonNull
  public final PagerIndicator pagerIndicator;

  @NonNull
  public final RecyclerView recyclerMusic;

  @NonNull
  public final RecyclerView recyclerVideos;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvVideos;

  /**
   * The subclass supplies views in name order; each final field is assigned once here.
   */
  protected FragmentRecentBinding(Object _bindingComponent, View _root, int _localFieldCount, PagerIndicator pagerIndicator, RecyclerView recyclerMusic, RecyclerView recyclerVideos, TextView tvMusic, TextView tvVideos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.recyclerMusic = recyclerMusic;
    this.recyclerVideos = recyclerVideos;
    this.tvMusic = tvMusic;
    this.tvVideos = tvVideos;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root view gets no parent layout parameters.
    return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, null, false, component);
  }

  public static FragmentRecentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to create before the cast.
    return (FragmentRecentBinding)bind(component, view, R.layout.fragment_recent);
  }
}
