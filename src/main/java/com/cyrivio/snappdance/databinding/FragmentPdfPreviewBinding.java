/*
 * Declares the views of fragment_pdf_preview and offers static inflate and bind helpers. The
 * included toolbar is held as a nested ToolbarBinding rather than a view. Inflation goes through
 * ViewDataBinding.inflateInternal with the default component unless one is given, and bind casts
 * whatever binding the framework returns for the view.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of fragment_pdf_preview.
 */
public abstract class FragmentPdfPreviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnPrev;

  @NonNull
  public final ImageView ivPdfPreview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is the binding for the included toolbar layout, not a view; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  protected FragmentPdfPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnNext, AppCompatButton btnPrev, ImageView ivPdfPreview, ProgressBar progressBar, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.ivPdfPreview = ivPdfPreview;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    // Links the toolbar binding to this one, so the toolbar's rebind requests run through this
    // binding's cycle. It must follow the assignment above because it reads the field.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static FragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the app-wide default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPdfPreviewBinding>inflateInternal(inflater, R.layout.fragment_pdf_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach set to false inflates a detached tree, so the root's layout params
    // from XML are not applied.
    return ViewDataBinding.<FragmentPdfPreviewBinding>inflateInternal(inflater, R.layout.fragment_pdf_preview, null, false, component);
  }

  public static FragmentPdfPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPdfPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPdfPreviewBinding)bind(component, view, R.layout.fragment_pdf_preview);
  }
}
