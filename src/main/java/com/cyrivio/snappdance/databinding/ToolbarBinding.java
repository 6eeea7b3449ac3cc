/*
 * Gives typed access to the toolbar layout's Toolbar and title TextView and creates bindings for
 * it. The inflate overloads without a component fill in the default data binding component and
 * defer to the overloads that take one. Those inflate R.layout.toolbar through
 * ViewDataBinding.inflateInternal, and bind does the same for a view that is already inflated. The
 * subclass supplies both views through the protected constructor.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;

/**
 * Holds the views of toolbar.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar navToolbar;

  @NonNull
  public final TextView toolbarTitle;

  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar navToolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navToolbar = navToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach, so the caller places the returned root.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.toolbar, because the layout id passed
    // here selects the binding class that is created.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
