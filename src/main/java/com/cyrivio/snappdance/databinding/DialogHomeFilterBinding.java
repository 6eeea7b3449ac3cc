/*
 * Typed holder for dialog_home_filter, whose three option rows are music, video, and video with
 * music. Each row is a public final LinearLayout field set once in the constructor. The static
 * inflate and bind methods return the concrete DialogHomeFilterBindingImpl made by the data
 * binding runtime, and the overloads without a component add the default one.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of dialog_home_filter.
 */
public abstract class DialogHomeFilterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutMusic;

  @NonNull
  public final LinearLayout layoutVideo;

  @NonNull
  public final LinearLayout layoutVideoMusic;

  /**
   * The three rows come from the concrete subclass in a fixed order, taken from slots 3, 2 and 1
   * of its mapping array.
   */
  protected DialogHomeFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutMusic, LinearLayout layoutVideo, LinearLayout layoutVideoMusic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMusic = layoutMusic;
    this.layoutVideo = layoutVideo;
    this.layoutVideoMusic = layoutVideoMusic;
  }

  @NonNull
  public static DialogHomeFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root at once; when false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHomeFilterBinding>inflateInternal(inflater, R.layout.dialog_home_filter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHomeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the rows are built detached and without parent layout parameters.
    return ViewDataBinding.<DialogHomeFilterBinding>inflateInternal(inflater, R.layout.dialog_home_filter, null, false, component);
  }

  public static DialogHomeFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHomeFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The app mapper picks the concrete class for R.layout.dialog_home_filter; the cast relies on
    // the view having been inflated from that layout.
    return (DialogHomeFilterBinding)bind(component, view, R.layout.dialog_home_filter);
  }
}
