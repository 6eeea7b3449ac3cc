/*
 * Typed holder for fragment_add_tracks: the search field, the import button, the track
 * RecyclerView, a placeholder text and the shared toolbar include, held as a ToolbarBinding. All
 * five fields are set once by the concrete subclass. The static inflate and bind methods return
 * FragmentAddTracksBindingImpl built by the data binding runtime, and the overloads without a
 * component use the default one.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_add_tracks.
 */
public abstract class FragmentAddTracksBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnImportTracks;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The text view that SearchableFragment's placeholder text can fill when a search finds nothing.
   */
  @NonNull
  public final TextView tvPlaceholder;

  /**
   * The subclass passes the views in this fixed order, taken from slots 3, 2, 4, 1 and 5 of its
   * mapping array.
   */
  protected FragmentAddTracksBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnImportTracks, AppCompatEditText etSearch, RecyclerView recycler, ToolbarBinding toolbar, TextView tvPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnImportTracks = btnImportTracks;
    this.etSearch = etSearch;
    this.recycler = recycler;
    this.toolbar = toolbar;
    // Makes this binding the container of the toolbar include, so the toolbar's rebind requests
    // run through this binding.
    setContainedBinding(this.toolbar);
    this.tvPlaceholder = tvPlaceholder;
  }

  @NonNull
  public static FragmentAddTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, which is what a fragment's
    // onCreateView needs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddTracksBinding>inflateInternal(inflater, R.layout.fragment_add_tracks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view tree is built detached.
    return ViewDataBinding.<FragmentAddTracksBinding>inflateInternal(inflater, R.layout.fragment_add_tracks, null, false, component);
  }

  public static FragmentAddTracksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddTracksBinding bind(@NonNull View view, @Nullable Object component) {
    // The app mapper chooses the concrete class for R.layout.fragment_add_tracks; the cast expects
    // a view inflated from that layout.
    return (FragmentAddTracksBinding)bind(component, view, R.layout.fragment_add_tracks);
  }
}
