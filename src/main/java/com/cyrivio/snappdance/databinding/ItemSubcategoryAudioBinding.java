/*
 * Exposes the eight views of the item_subcategory_audio layout, including a ProgressBar and
 * several image and text views, as final public fields. It also offers static inflate and bind
 * factories. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_subcategory_audio, optionally under a parent. Each bind overload wraps an existing
 * tree via ViewDataBinding.bind. Calls without a component fall back to
 * DataBindingUtil.getDefaultComponent(). The view references themselves come from a concrete
 * subclass through the protected constructor.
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
 * Holds the views of item_subcategory_audio.
 */
public abstract class ItemSubcategoryAudioBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddToQueue;

  /**
   * Typed TextView, not ImageView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView ivAudioFree;

  @NonNull
  public final ImageView ivAudioTrack;

  @NonNull
  public final ImageView ivPdfDocument;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvMetadataTags;

  @NonNull
  public final TextView tvPreview;

  /**
   * Eight views come in and are stored in eight final fields. The parameters run alphabetically by
   * field name, and the subclass must pass its views in that same order.
   */
  protected ItemSubcategoryAudioBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAddToQueue, TextView ivAudioFree, ImageView ivAudioTrack, ImageView ivPdfDocument, ProgressBar progressBar, TextView tvAudioTitle, TextView tvMetadataTags, TextView tvPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddToQueue = ivAddToQueue;
    this.ivAudioFree = ivAudioFree;
    this.ivAudioTrack = ivAudioTrack;
    this.ivPdfDocument = ivPdfDocument;
    this.progressBar = progressBar;
    this.tvAudioTitle = tvAudioTitle;
    this.tvMetadataTags = tvMetadataTags;
    this.tvPreview = tvPreview;
  }

  @NonNull
  public static ItemSubcategoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant below; they differ only in
    // whether a parent and an attach flag are passed.
    return ViewDataBinding.<ItemSubcategoryAudioBinding>inflateInternal(inflater, R.layout.item_subcategory_audio, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubcategoryAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSubcategoryAudioBinding>inflateInternal(inflater, R.layout.item_subcategory_audio, null, false, component);
  }

  public static ItemSubcategoryAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubcategoryAudioBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_subcategory_audio, the layout id
    // passed alongside it.
    return (ItemSubcategoryAudioBinding)bind(component, view, R.layout.item_subcategory_audio);
  }
}
