/*
 * Declares the views of the queue screen: two buttons, two lists and the included toolbar binding.
 * It also provides static entry points that inflate R.layout.fragment_queue or bind an existing
 * view. Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads that take one. Those end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_queue.
 */
public abstract class FragmentQueueBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnClearQueue;

  @NonNull
  public final AppCompatButton btnPlayAllRecent;

  @NonNull
  public final RecyclerView recyclerCurrentQueue;

  @NonNull
  public final RecyclerView recyclerRecentPlays;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Views arrive already located by a subclass, in name order; each final field is assigned only
   * here.
   */
  protected FragmentQueueBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnClearQueue, AppCompatButton btnPlayAllRecent, RecyclerView recyclerCurrentQueue, RecyclerView recyclerRecentPlays, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearQueue = btnClearQueue;
    this.btnPlayAllRecent = btnPlayAllRecent;
    this.recyclerCurrentQueue = recyclerCurrentQueue;
    this.recyclerRecentPlays = recyclerRecentPlays;
    this.toolbar = toolbar;
    // Makes this binding the container of the toolbar include, so the include's rebind requests go
    // through this binding.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false means root only provides layout parameters and the inflated view stays
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQueueBinding>inflateInternal(inflater, R.layout.fragment_queue, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so no parent layout parameters are applied to the root view.
    return ViewDataBinding.<FragmentQueueBinding>inflateInternal(inflater, R.layout.fragment_queue, null, false, component);
  }

  public static FragmentQueueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQueueBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding class the library creates for the view before the cast.
    return (FragmentQueueBinding)bind(component, view, R.layout.fragment_queue);
  }
}
