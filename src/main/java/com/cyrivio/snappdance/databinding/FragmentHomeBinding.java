/*
 * Gives a fragment typed references to the views of fragment_home: two RecyclerViews, a
 * PagerIndicator, a progress bar, two text views and a nested toolbar binding. The binding has no
 * variables, so nothing here writes to these views. Every static inflate and bind method passes
 * the fragment_home layout id to ViewDataBinding and casts the result to this abstract type. The
 * constructor stores the views and registers the toolbar as a contained binding.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.PagerIndicator;

/**
 * Holds the views of fragment_home.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final PagerIndicator pagerIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerFeatured;

  @NonNull
  public final RecyclerView recyclerPackages;

  /**
   * Nested binding for the toolbar include, registered as contained in the constructor.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvFeatured;

  @NonNull
  public final TextView tvPlaceholder;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, PagerIndicator pagerIndicator, ProgressBar progressBar, RecyclerView recyclerFeatured, RecyclerView recyclerPackages, ToolbarBinding toolbar, TextView tvFeatured, TextView tvPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.progressBar = progressBar;
    this.recyclerFeatured = recyclerFeatured;
    this.recyclerPackages = recyclerPackages;
    this.toolbar = toolbar;
    // Registered right after assignment, so the stored include is what gets registered.
    setContainedBinding(this.toolbar);
    this.tvFeatured = tvFeatured;
    this.tvPlaceholder = tvPlaceholder;
  }

  /**
   * Usual entry point: fills in the app-wide default binding component and delegates to the
   * four-argument overload.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation paths end here; ViewDataBinding inflates fragment_home and returns the binding
   * it creates for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from fragment_home; the cast holds only for a view of that
   * layout.
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
