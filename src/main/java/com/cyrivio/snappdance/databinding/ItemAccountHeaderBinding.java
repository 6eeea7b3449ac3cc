/*
 * Holds the views of the account header item: the add-image frame, the user image and the name
 * text. It has no variables and no included bindings, so its only work is storing view references.
 * Its static inflate and bind methods create or find the binding for item_account_header. The
 * shorter forms pass DataBindingUtil's default component, and the forms without a parent never
 * attach the root.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of item_account_header.
 */
public abstract class ItemAccountHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameAddImage;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final TextView tvName;

  /**
   * None of these fields is a binding, so, unlike the fragment holders, nothing is registered as a
   * child binding.
   */
  protected ItemAccountHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameAddImage, ImageView ivUser, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameAddImage = frameAddImage;
    this.ivUser = ivUser;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate; root may be null.
    return ViewDataBinding.<ItemAccountHeaderBinding>inflateInternal(inflater, R.layout.item_account_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAccountHeaderBinding>inflateInternal(inflater, R.layout.item_account_header, null, false, component);
  }

  public static ItemAccountHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAccountHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from item_account_header and casts
    // it to this type.
    return (ItemAccountHeaderBinding)bind(component, view, R.layout.item_account_header);
  }
}
